/*
 * Converts Lottie-style shape JSON into ShapeContent objects chosen by the "ty" string, and packs
 * float color channels into ARGB ints. parseShapeItem builds fills, linear gradient fills, groups,
 * rectangles and static paths, and recurses into group children. It throws LottieParseException
 * for animated gradients or paths, other gradient types, merge modes other than 1 and unknown
 * types. Gradient stops arrive as one flat float array that is split into positions and ARGB
 * colors, with each alpha interpolated from trailing alpha stops.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShapeParser {
    /**
     * Each channel is clamped and scaled by toColorComponent, then alpha, red, green and blue fill
     * bits 31-24, 23-16, 15-8 and 7-0; for example, (1, 1, 0, 0.5) gives 0xFF00007F.
     */
    public static int toArgb(
            float alpha, float red, float green, float blue) {
        return (toColorComponent(alpha) << 24)
                | (toColorComponent(red) << 16)
                | (toColorComponent(green) << 8)
                | toColorComponent(blue);
    }

    /**
     * Clamps to [0, 1] and truncates, so 0.999 gives 254 and only 1 or above gives 255.
     */
    public static int toColorComponent(float component) {
        component = Math.max(0f, Math.min(component, 1f));
        return (int) (255f * component);
    }

    /**
     * Throws JSONException when a key required by the chosen type is missing.
     */
    public static ShapeContent parseShapeItem(JSONObject json) throws JSONException, LottieParseException {
        String type = json.optString("ty");
        switch (type) {
            case "fl":
                AnimatableValue color = AnimatableValue.fromJson(json.getJSONObject("c"));
                AnimatableValue opacity = AnimatableValue.fromJson(json.getJSONObject("o"));
                // Only "r" of 2 means the even-odd fill rule; a missing or different value means
                // non-zero.
                boolean evenOdd = json.optInt("r", 1) == 2;
                return new SolidFill(color, opacity, evenOdd);
            case "gf":
                // Only type 1 is accepted; a missing "t" defaults to 1, and any other value
                // throws.
                int gradientType = json.optInt("t", 1);
                if (gradientType != 1) {
                    throw new LottieParseException("Unsupported radial gradient");
                }
                JSONObject gradient = json.getJSONObject("g");
                JSONObject k = gradient.getJSONObject("k");
                // A nonzero "a" marks the stops as animated and is rejected, so only static stop
                // arrays are read.
                if (k.optInt("a", 0) != 0) {
                    throw new LottieParseException("Unsupported animated gradient");
                }
                // The stop array holds numPoints groups of four floats (position, r, g, b)
                // followed by (position, alpha) pairs; for example, p = 2 with 12 values gives
                // offset 8 and two alpha stops.
                int numPoints = gradient.getInt("p");
                float[] values = AnimatableValue.toFloatArray(k.get("k"));
                float[] positions = new float[numPoints];
                float[][] colors = new float[numPoints][];
                for (int i = 0; i < numPoints; i++) {
                    positions[i] = values[i * 4];
                    colors[i] = new float[]{values[i * 4 + 1], values[i * 4 + 2], values[i * 4 + 3]};
                }
                int offset = numPoints * 4;
                // Integer division drops a trailing unpaired value; with no extra values numAlphas
                // is 0 and every color keeps alpha 1.
                int numAlphas = (values.length - offset) / 2;
                int[] gradientColors = new int[numPoints];
                // Alpha stops follow the color stops; interpolate an alpha for each color position.
                for (int i = 0; i < numPoints; i++) {
                    float alpha = 1;
                    if (numAlphas != 0) {
                        float position = positions[i];
                        int alphaStartIndex = 0;
                        float alphaStartPosition = values[offset + alphaStartIndex * 2];
                        float alphaStartValue = values[offset + alphaStartIndex * 2 + 1];
                        // A color at or before the first alpha stop takes that stop's alpha
                        // unchanged.
                        if (position <= alphaStartPosition) {
                            alpha = alphaStartValue;
                        } else {
                            alphaStartIndex++;
                            float alphaEndPosition = alphaStartPosition;
                            float alphaEndValue = alphaStartValue;
                            boolean found = false;
                            // Walks consecutive alpha stops until one lies at or beyond the color
                            // position, then interpolates linearly from the previous stop; for
                            // example, stops (0, 1) and (1, 0) give alpha 0.75 at position 0.25.
                            for (; alphaStartIndex < numAlphas; alphaStartIndex++) {
                                alphaEndPosition = values[offset + alphaStartIndex * 2];
                                alphaEndValue = values[offset + alphaStartIndex * 2 + 1];
                                if (position <= alphaEndPosition) {
                                    float t = alphaEndPosition - alphaStartPosition;
                                    // A zero-width span is guarded so it yields the later stop's
                                    // alpha rather than dividing by zero.
                                    t = t == 0 ? 1 : (position - alphaStartPosition) / t;
                                    alpha = alphaStartValue + (t * (alphaEndValue - alphaStartValue));
                                    found = true;
                                    break;
                                }
                                alphaStartValue = alphaEndValue;
                                alphaStartPosition = alphaEndPosition;
                            }
                            // A color past the last alpha stop keeps that last stop's alpha.
                            if (!found) {
                                alpha = alphaEndValue;
                            }
                        }
                    }
                    gradientColors[i] = toArgb(alpha, colors[i][0], colors[i][1], colors[i][2]);
                }
                AnimatableValue startPoint = AnimatableValue.fromJson(json.getJSONObject("s"));
                AnimatableValue endPoint = AnimatableValue.fromJson(json.getJSONObject("e"));
                AnimatableValue gradientOpacity = AnimatableValue.fromJson(json.getJSONObject("o"));
                boolean gradientEvenOdd = json.optInt("r", 1) == 2;
                return new GradientFill(
                        startPoint, endPoint, positions, gradientColors, gradientOpacity, gradientEvenOdd);
            case "gr":
                JSONArray shapeItems = json.optJSONArray("it");
                List<ShapeContent> items = new ArrayList<>();
                // A group without a "tr" item uses the transform parsed from an empty object; if
                // several appear, the last one wins.
                ShareHelper tr = ShareHelper.fromJson(new JSONObject());
                if (shapeItems != null) {
                    for (int i = 0; i < shapeItems.length(); i++) {
                        JSONObject shapeItem = shapeItems.getJSONObject(i);
                        if ("tr".equals(shapeItem.optString("ty"))) {
                            LottieComposition.checkTransform(shapeItem);
                            tr = ShareHelper.fromJson(shapeItem);
                        } else {
                            // Children are parsed recursively, and null results, which merge items
                            // of mode 1 return, are left out of the group.
                            ShapeContent shape = parseShapeItem(shapeItem);
                            if (shape != null) {
                                items.add(shape);
                            }
                        }
                    }
                }
                return new ShapeGroup(items, tr);
            case "rc":
                AnimatableValue rectPosition = AnimatableValue.fromJson(json.getJSONObject("p"));
                AnimatableValue size = AnimatableValue.fromJson(json.getJSONObject("s"));
                AnimatableValue cornerRadius = AnimatableValue.fromJson(json.getJSONObject("r"));
                return new RectangleShape(rectPosition, size, cornerRadius);
            case "sh":
                JSONObject shapeKeyframe = json.getJSONObject("ks");
                // Only a path whose "a" is 0 or missing is read, taken from the static shape in
                // "k".
                if (shapeKeyframe.optInt("a", 0) != 0) {
                    throw new LottieParseException("Unsupported animated path");
                }
                JSONObject shape = shapeKeyframe.getJSONObject("k");
                float[][] vertices = parsePoints(shape.getJSONArray("v"));
                float[][] inPoints = parsePoints(shape.getJSONArray("i"));
                float[][] outPoints = parsePoints(shape.getJSONArray("o"));
                // Vertices, in points and out points are parallel arrays of [x, y] pairs, and a
                // missing "c" leaves the path open.
                boolean closed = shape.optBoolean("c", false);
                return new PathShape(vertices, inPoints, outPoints, closed);
            case "mm":
                // Merge mode 1, also the default when "mm" is missing, returns null so a group
                // skips the item; any other mode throws.
                int mm = json.optInt("mm", 1);
                if (mm != 1) {
                    throw new LottieParseException("Unsupported merge mode " + mm);
                } else {
                    return null;
                }
            default:
                // A missing "ty" also ends here, since it matches no case.
                throw new LottieParseException("Unsupported shape item '" + type + "'");
        }
    }

    /**
     * Reads each entry as an array and keeps its first two numbers narrowed to float; an empty
     * array yields an empty result, and a non-array entry throws JSONException.
     */
    public static float[][] parsePoints(JSONArray ptArray) throws JSONException {
        float[][] pts = new float[ptArray.length()][];
        for (int i = 0; i < ptArray.length(); i++) {
            JSONArray point = ptArray.getJSONArray(i);
            pts[i] = new float[]{(float) point.getDouble(0), (float) point.getDouble(1)};
        }

        return pts;
    }
}
