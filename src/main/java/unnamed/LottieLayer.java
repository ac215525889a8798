/*
 * Holds one parsed layer's timing, visibility, transform and shapes. parent and matte are not
 * final, so layers can be linked after all of them are built. isVisibleAt and transformAt both
 * take frames, and transformAt turns them into the layer's local time.
 */
package unnamed;

import java.util.List;

/** A shape (4) or null (3) layer of a composition. */
public final class LottieLayer {
    public final int index;
    public final String name;
    public LottieLayer parent;
    // The matte source that masks this layer, or null.
    public LottieLayer matte;
    public final boolean isMatteSource;
    public final boolean hidden;
    public final float inPoint;
    public final float outPoint;
    public final float timeScale;
    // Transform of the layer ("ks"); its shared data is the opacity.
    public final ShareHelper transform;
    public final List<ShapeContent> shapes;

    public LottieLayer(int index, String name, int type, float inPoint, float outPoint, float startTime,
                       float timeScale, boolean isMatteSource, boolean hidden, ShareHelper transform,
                       List<ShapeContent> shapes) {
        this.index = index;
        this.name = name;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.timeScale = timeScale;
        this.isMatteSource = isMatteSource;
        this.hidden = hidden;
        this.transform = transform;
        this.shapes = shapes;
    }

    public boolean isVisibleAt(float frame) {
        // outPoint is exclusive: with inPoint 0 and outPoint 60, frame 59.5 is visible and frame
        // 60 is not.
        return !hidden && frame >= inPoint && frame < outPoint;
    }

    /** The parents' transforms, then this layer's own at its local time. */
    public Matrix3 transformAt(float frame) {
        Matrix3 own = transform.getMatrix((frame - inPoint) / timeScale);
        // Each ancestor uses its own inPoint and timeScale; the parent chain must end at a layer
        // with no parent.
        return parent == null ? own : parent.transformAt(frame).concat(own);
    }
}
