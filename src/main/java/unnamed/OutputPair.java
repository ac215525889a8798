/*
 * Pairs two output Sides, primary and secondary. Each fixes a crop rectangle, rotation, mirroring
 * and format, all stored as given without checks.
 */
package unnamed;

import android.graphics.Rect;

/** The two outputs of a dual-camera node. */
public final class OutputPair {
    public static final class Side {
        public final Rect cropRect;
        public final int rotation;
        public final boolean mirroring;
        /**
         * An int code; nothing here restricts its values.
         */
        public final int format;

        public Side(Rect cropRect, int rotation, boolean mirroring, int format) {
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.mirroring = mirroring;
            this.format = format;
        }
    }

    public final Side primary;
    public final Side secondary;

    public OutputPair(Side primary, Side secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
