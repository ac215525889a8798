/*
 * Immutable shape item: an animatable colour and opacity for a solid fill, plus a flag that
 * selects the even-odd fill rule.
 */
package unnamed;

/** A solid fill ("fl"): colour as r, g, b(, a) from 0 to 1, opacity from 0 to 100. */
public final class SolidFill implements ShapeContent {
    public final AnimatableValue color;
    public final AnimatableValue opacity;
    public final boolean evenOdd;

    public SolidFill(AnimatableValue color, AnimatableValue opacity, boolean evenOdd) {
        this.color = color;
        this.opacity = opacity;
        this.evenOdd = evenOdd;
    }
}
