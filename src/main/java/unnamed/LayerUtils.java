/*
 * Orders a composition's layers for drawing and measures their filled shapes. boundsAt runs
 * collectShapes at the layer's full transform and local time, then grows one box through
 * expandBounds from every item a draw covers. collectShapes walks the shape tree, carrying
 * transform and alpha down into groups, and emits one draw per fill, bottom first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LayerUtils {
    /** The layers to draw at a frame, bottom first; matte sources and hidden layers left out. */
    public static List<LottieLayer> layersAt(LottieComposition composition, float frame) {
        ArrayList<LottieLayer> out = new ArrayList<>();
        // Walks the list from its end, so the result runs the other way: layers [A, B, C] come out
        // as [C, B, A].
        for (int i = composition.layers.size() - 1; i >= 0; i--) {
            LottieLayer layer = (LottieLayer) composition.layers.get(i);
            if (!layer.isMatteSource && layer.isVisibleAt(frame)) {
                out.add(layer);
            }
        }
        return out;
    }

    /** Left, top, right, bottom of the layer's filled shapes in composition space. */
    public static float[] boundsAt(LottieLayer layer, float frame) {
        // Starts inverted so the first point sets every side; a layer with no drawn items comes
        // back with left greater than right.
        float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        ArrayList<ShapeGroup> draws = new ArrayList<>();
        // Local time is (frame − inPoint) / timeScale, the same formula transformAt uses: frame
        // 30, inPoint 10 and timeScale 2 give 10.
        collectShapes(layer.shapes, layer.transformAt(frame), 1f,
                (frame - layer.inPoint) / layer.timeScale, draws);
        for (ShapeGroup draw : draws) {
            for (ShapeItem item : draw.items) {
                float[] r = item.rect;
                if (r != null) {
                    // All four corners are mapped, because a rotated or skewed transform can push
                    // any of them outward; the corner radius only rounds inward, so it is not
                    // needed.
                    float[][] corners = {{r[0], r[1]}, {r[2], r[1]}, {r[2], r[3]}, {r[0], r[3]}};
                    for (float[] c : corners) {
                        expandBounds(bounds, item.transform.map(c[0], c[1]));
                    }
                    continue;
                }
                PathShape shape = item.shape;
                // A cubic lies inside the hull of its vertices and control points.
                for (int i = 0; i < shape.vertices.length; i++) {
                    float[] v = shape.vertices[i];
                    float[] in = shape.inTangents[i];
                    float[] out = shape.outTangents[i];
                    expandBounds(bounds, item.transform.map(v[0], v[1]));
                    // Tangents are offsets, so vertex (10, 10) with in-tangent (−4, 0) gives the
                    // control point (6, 10).
                    expandBounds(bounds, item.transform.map(v[0] + in[0], v[1] + in[1]));
                    expandBounds(bounds, item.transform.map(v[0] + out[0], v[1] + out[1]));
                }
            }
        }
        return bounds;
    }

    /**
     * Grows [left, top, right, bottom] in place to take in point (x, y): {0, 0, 10, 10} with (12,
     * −3) becomes {0, −3, 12, 10}.
     */
    public static void expandBounds(float[] union, float[] point) {
        union[0] = Math.min(union[0], point[0]);
        union[1] = Math.min(union[1], point[1]);
        union[2] = Math.max(union[2], point[0]);
        union[3] = Math.max(union[3], point[1]);
    }

    /**
     * Adds one draw per fill to {@code out}, bottom first: a fill covers the shapes before it in its
     * group, nested groups included, and later items draw below earlier ones. Returns the items of
     * this level.
     */
    public static List<ShapeItem> collectShapes(List<ShapeContent> shapes, Matrix3 transform,
                                                float alpha, float time, List<ShapeGroup> out) {
        ArrayList<ShapeItem> items = new ArrayList<>();
        // Draws of this level go in at base, before those already added here, so each later fill
        // lands beneath the earlier ones.
        int base = out.size();
        for (ShapeContent shape : shapes) {
            if (shape instanceof ShapeGroup) {
                ShapeGroup group = (ShapeGroup) shape;
                // Group opacity is a percentage: alpha 1 inside a group at 50 becomes 0.5, and a
                // fill at 80 there draws at 0.4.
                float opacity = ((AnimatableValue) group.transform.getSharedData()).valuesAt(time)[0];
                ArrayList<ShapeGroup> inner = new ArrayList<>();
                items.addAll(collectShapes(group.shapes, transform.concat(group.transform.getMatrix(time)),
                        alpha * opacity / 100f, time, inner));
                // The group's draws go under this level's earlier draws, and its items join items,
                // so a later fill at this level covers them too.
                out.addAll(base, inner);
            } else if (shape instanceof RectangleShape) {
                RectangleShape rc = (RectangleShape) shape;
                float[] p = rc.position.valuesAt(time);
                float[] s = rc.size.valuesAt(time);
                // Position is the centre: (50, 40) with size (20, 10) gives left 40, top 35, right
                // 60, bottom 45.
                float[] rect = {p[0] - s[0] / 2f, p[1] - s[1] / 2f, p[0] + s[0] / 2f, p[1] + s[1] / 2f};
                items.add(new ShapeItem(rect, null, rc.cornerRadius.valuesAt(time)[0], transform));
            } else if (shape instanceof PathShape) {
                items.add(new ShapeItem(null, (PathShape) shape, 0f, transform));
            } else {
                // Any content other than a group, rectangle, path or GradientFill is cast to
                // SolidFill.
                AnimatableValue opacity = shape instanceof GradientFill
                        ? ((GradientFill) shape).opacity : ((SolidFill) shape).opacity;
                // The draw takes a copy of items, so shapes after this fill are not covered by it.
                // With [rect, fill1, path, fill2] the result is fill2 over [rect, path] at the
                // bottom, then fill1 over [rect].
                out.add(base, new ShapeGroup(new ArrayList<>(items), shape,
                        alpha * opacity.valuesAt(time)[0] / 100f, time, transform));
            }
        }
        return items;
    }
}
