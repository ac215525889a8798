/*
 * Built by collectShapes with exactly one of rect and shape set. boundsAt checks rect first, and
 * paths always carry corner radius 0.
 */
package unnamed;

/** One outline to draw: a rect (left, top, right, bottom) or a path shape, in its transform's space. */
public final class ShapeItem {
    public final float[] rect;
    public final PathShape shape;
    public final float cornerRadius;
    public final Matrix3 transform;

    public ShapeItem(float[] rect, PathShape shape, float cornerRadius, Matrix3 transform) {
        this.rect = rect;
        this.shape = shape;
        this.cornerRadius = cornerRadius;
        this.transform = transform;
    }
}
