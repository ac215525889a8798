package unnamed;

import android.content.ClipData;

/** Received content: the clip, where it came from and how to treat it (flag 1: plain text). */
public final class ClipDataPayload {
    private final ClipData clip;
    private final int source;
    private final int flags;

    public ClipDataPayload(ClipData clip, int source, int flags) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
    }

    public ClipData getClip() {
        return clip;
    }

    public int getSource() {
        return source;
    }

    public int getFlags() {
        return flags;
    }
}
