// Stand-in for outside code: Flutter's io.flutter.plugin.common.MethodChannel (only its Result, as used).
package io.flutter.plugin.common;

public final class MethodChannel {
    private MethodChannel() {
    }

    /** The answer to a pending method call. */
    public interface Result {
        /**
         * Flutter's Result also declares error and notImplemented; here success is the only
         * method, so a lambda fits it.
         */
        void success(Object result);
    }
}
