/*
 * Animated rectangle parameters. collectShapes reads position as [x, y], size as [width, height]
 * and the corner radius from index 0.
 */
package unnamed;

/** A rectangle ("rc") given by its centre, size and corner radius. */
public final class RectangleShape implements ShapeContent {
    public final AnimatableValue position;
    public final AnimatableValue size;
    public final AnimatableValue cornerRadius;

    public RectangleShape(AnimatableValue position, AnimatableValue size, AnimatableValue cornerRadius) {
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
    }
}
