/*
 * Pairs a pending method-channel result with an atomic completion flag that starts false; the flag
 * is final, while the result field can be replaced.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

/** The share's pending result, answered at most once. */
public final class ShareResultTracker {
    public final AtomicBoolean completed = new AtomicBoolean();
    public MethodChannel.Result pendingResult;

    public ShareResultTracker(MethodChannel.Result pendingResult) {
        this.pendingResult = pendingResult;
    }
}
