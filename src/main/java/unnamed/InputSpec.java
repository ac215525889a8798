/*
 * Describes one camera input: frame size, crop rectangle, camera handle, rotation and mirroring.
 * OutputTransform.Output carries a primary and a secondary one, and no value is checked here.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class InputSpec {
    public final Size size;
    public final Rect cropRect;
    public final CameraHandle camera;
    public final int rotation;
    public final boolean mirroring;

    public InputSpec(Size size, Rect cropRect, CameraHandle camera, int rotation, boolean mirroring) {
        this.size = size;
        this.cropRect = cropRect;
        this.camera = camera;
        this.rotation = rotation;
        this.mirroring = mirroring;
    }
}
