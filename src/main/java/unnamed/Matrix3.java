/*
 * An immutable 2-D affine transform. concat composes two transforms into a new one, and map
 * applies one to a point, so layer, group and item transforms can be chained.
 */
package unnamed;

/** A 2-D affine transform: the top two rows of a 3x3 matrix. */
public final class Matrix3 {
    public final float scaleX;
    public final float skewX;
    public final float translateX;
    public final float skewY;
    public final float scaleY;
    public final float translateY;

    public Matrix3(float scaleX, float skewX, float translateX,
                   float skewY, float scaleY, float translateY) {
        this.scaleX = scaleX;
        this.skewX = skewX;
        this.translateX = translateX;
        this.skewY = skewY;
        this.scaleY = scaleY;
        this.translateY = translateY;
    }

    /** This × inner: inner is applied first. */
    public Matrix3 concat(Matrix3 inner) {
        // Translate (10, 0) concat scale 2 maps (1, 1) first to (2, 2), then to (12, 2).
        return new Matrix3(
                scaleX * inner.scaleX + skewX * inner.skewY,
                scaleX * inner.skewX + skewX * inner.scaleY,
                scaleX * inner.translateX + skewX * inner.translateY + translateX,
                skewY * inner.scaleX + scaleY * inner.skewY,
                skewY * inner.skewX + scaleY * inner.scaleY,
                skewY * inner.translateX + scaleY * inner.translateY + translateY);
    }

    /**
     * Returns a fresh two-element array {x, y}.
     */
    public float[] map(float x, float y) {
        return new float[]{scaleX * x + skewX * y + translateX, skewY * x + scaleY * y + translateY};
    }
}
