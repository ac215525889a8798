/*
 * Holds a linear gradient fill: animated start and end points, colours at their stops, an animated
 * opacity and the fill rule. collectShapes turns each one into a single draw over the shapes
 * before it.
 */
package unnamed;

/** A linear gradient fill ("gf"): its ARGB colours at their positions from 0 to 1. */
public final class GradientFill implements ShapeContent {
    public final AnimatableValue startPoint;
    public final AnimatableValue endPoint;
    /**
     * Paired with colors by index: positions[i] is where colors[i] sits.
     */
    public final float[] positions;
    public final int[] colors;
    public final AnimatableValue opacity;
    public final boolean evenOdd;

    public GradientFill(AnimatableValue startPoint, AnimatableValue endPoint, float[] positions,
                        int[] colors, AnimatableValue opacity, boolean evenOdd) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.positions = positions;
        this.colors = colors;
        this.opacity = opacity;
        this.evenOdd = evenOdd;
    }
}
