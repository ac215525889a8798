/*
 * One class plays both roles. The parse constructor sets only shapes and transform, and the draw
 * constructor sets only the rest, so the other role's fields stay null or zero.
 */
package unnamed;

import java.util.List;

/**
 * As parsed ("gr"): its shapes and transform. As drawn: the items one fill covers, the fill, the
 * alpha and time to draw it at, and the transform of the gradient's points.
 */
public final class ShapeGroup implements ShapeContent {
    public List<ShapeContent> shapes;
    public ShareHelper transform;

    public List<ShapeItem> items;
    public ShapeContent content;
    public float alpha;
    /**
     * Kept with the draw so the fill's animated values are read at the same time as its shapes.
     */
    public float time;
    public Matrix3 gradientTransform;

    public ShapeGroup(List<ShapeContent> shapes, ShareHelper transform) {
        this.shapes = shapes;
        this.transform = transform;
    }

    public ShapeGroup(List<ShapeItem> items, ShapeContent content, float alpha, float time,
                      Matrix3 gradientTransform) {
        this.items = items;
        this.content = content;
        this.alpha = alpha;
        this.time = time;
        this.gradientTransform = gradientTransform;
    }
}
