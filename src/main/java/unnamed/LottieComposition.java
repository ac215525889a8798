/*
 * Parses Lottie JSON into an immutable composition of layers. parse first scans the whole tree for
 * unsupported features and builds each layer with parseLayer. A second pass links parents and
 * matte sources through each layer's "ind" value and rejects parent cycles. Size, frame rate and
 * play range are checked last. Every JSON or runtime failure along the way reaches the caller as a
 * LottieParseException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed representation of a Lottie animation.
 *
 * <p>Sizes are {@link #width} x {@link #height}; {@link #startFrame} and {@link #endFrame} are
 * measured in composition frames.
 */
public final class LottieComposition {

    public float[] cachedValues;
    public boolean prepared;
    public final int width;
    public final int height;
    public final float frameRate;
    public final float startFrame;
    public final float endFrame;
    /**
     * Layers in the order they appear in the Lottie JSON.
     */
    public final List layers;

    public LottieComposition(int width, int height, float frameRate, float startFrame, float endFrame,
                      ArrayList layers) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        // The list is wrapped, not copied, so later changes to the caller's ArrayList show through
        // layers.
        this.layers = Collections.unmodifiableList(layers);
    }

    /**
     * Parses a Lottie JSON animation string.
     * Throws {@link LottieParseException} for malformed JSON/structure, and for unsupported
     * content (3D, expressions, motion paths, masks, time remapping, skew, split position, ...).
     */
    public static LottieComposition parse(String json) throws LottieParseException {
        try {
            JSONObject root = new JSONObject(json);
            // The scan runs before any field is read, so an expression or motion path anywhere is
            // reported ahead of missing or malformed fields.
            checkUnsupported(root);
            if (root.optInt("ddd", 0) != 0) {
                throw new LottieParseException("Unsupported 3D composition");
            }
            JSONArray layersJson = root.getJSONArray("layers");
            ArrayList layerNodes = new ArrayList();
            // Keys are each layer's "ind". If two layers share a value, the later one replaces the
            // earlier one, and parent and matte lookups resolve to it.
            HashMap byIndex = new HashMap();
            for (int i = 0; i < layersJson.length(); i++) {
                LottieLayer layer = parseLayer(layersJson.getJSONObject(i));
                layerNodes.add(layer);
                byIndex.put(layer.index, layer);
            }
            // Linking needs a second pass because a parent or matte source may come later in the
            // array than the layer that refers to it.
            for (int i = 0; i < layersJson.length(); i++) {
                JSONObject layerJson = layersJson.getJSONObject(i);
                LottieLayer layer = (LottieLayer) layerNodes.get(i);
                if (layerJson.has("parent")) {
                    // An index with no matching layer gives null, which is rejected below.
                    LottieLayer parent = (LottieLayer) byIndex.get(layerJson.getInt("parent"));
                    if (parent == null) {
                        throw new LottieParseException(
                                "Missing parent for layer '" + layer.name + "'");
                    }
                    layer.parent = parent;
                }
                layer.matte = parseMatte(layerJson, layer, i, layerNodes, byIndex);
            }
            // Parent links come straight from the JSON, so cycles must be rejected before anything
            // walks a chain.
            validateParents(layerNodes);

            int width = root.getInt("w");
            int height = root.getInt("h");
            float frameRate = (float) root.getDouble("fr");
            float startFrame = (float) root.getDouble("ip");
            float endFrame = (float) root.getDouble("op");

            // These checks run only after every layer has parsed, so layer errors are reported
            // first.
            if (width <= 0 || height <= 0) {
                throw new LottieParseException("Invalid size " + width + "x" + height);
            }
            // The negated comparison also rejects NaN, since NaN > 0 is false. An fr of 0, -30 or
            // NaN fails, while 29.97 passes.
            if (!(frameRate > 0f) || Float.isInfinite(frameRate)) {
                throw new LottieParseException("Invalid frame rate " + frameRate);
            }
            // ip 0 with op 60 passes. ip 60 with op 60 fails because the range is empty, and NaN
            // bounds fail as well.
            if (!(endFrame > startFrame)) {
                throw new LottieParseException("Invalid play range " + startFrame + ".." + endFrame);
            }

            return new LottieComposition(width, height, frameRate, startFrame, endFrame,
                    layerNodes);
        } catch (JSONException e) {
            throw new LottieParseException("Malformed Lottie JSON: " + e, e);
        } catch (RuntimeException e) {
            // Runtime errors inside JSON access, such as a failed cast, are wrapped as well, so
            // callers handle one exception type.
            throw new LottieParseException("Malformed Lottie JSON: " + e, e);
        }
    }

    public static LottieLayer parseLayer(JSONObject layer) throws JSONException, LottieParseException {
        String name = layer.optString("nm");
        int type = layer.getInt("ty");
        // Only layer types 3 and 4 are accepted; any other type throws, naming the layer.
        if (type != 3 && type != 4) {
            throw new LottieParseException(
                    "Unsupported layer type " + type + " ('" + name + "')");
        }
        JSONArray masks = layer.optJSONArray("masksProperties");
        // A mask is rejected if hasMask is set or masksProperties is non-empty. An empty
        // masksProperties array by itself is allowed.
        if (layer.optBoolean("hasMask", false) || (masks != null && masks.length() > 0)) {
            throw new LottieParseException("Unsupported mask on layer '" + name + "'");
        }
        if (layer.has("tm")) {
            throw new LottieParseException("Unsupported time remap on layer '" + name + "'");
        }

        // The transform is required. checkTransform runs before ShareHelper reads it, so skew and
        // split position fail first.
        JSONObject ks = layer.getJSONObject("ks");
        checkTransform(ks);
        float stretch = (float) layer.optDouble("sr", 1d);
        int index = layer.getInt("ind");
        float inFrame = (float) layer.getDouble("ip");
        float outFrame = (float) layer.getDouble("op");
        float startTime = (float) layer.optDouble("st", 0d);
        if (stretch == 0f) {
            stretch = 1f;  // a zero stretch falls back to 1
        }
        boolean isMatteSource = layer.optInt("td", 0) != 0;
        boolean hidden = layer.optBoolean("hd", false);
        ShareHelper transform = ShareHelper.fromJson(ks);
        JSONArray shapesJson = layer.optJSONArray("shapes");
        ArrayList shapes = new ArrayList();
        if (shapesJson != null) {
            for (int i = 0; i < shapesJson.length(); i++) {
                ShapeContent shape = ShapeParser.parseShapeItem(shapesJson.getJSONObject(i));
                // Shape items for which the parser returns null are dropped instead of failing the
                // layer.
                if (shape != null) {
                    shapes.add(shape);
                }
            }
        }

        return new LottieLayer(
                index,
                name,
                type,
                inFrame,
                outFrame,
                startTime,
                stretch,
                isMatteSource,
                hidden,
                transform,
                shapes);
    }

    public static void validateParents(ArrayList layers) throws LottieParseException {
        for (int i = 0, size = layers.size(); i < size; i++) {
            LottieLayer layer = (LottieLayer) layers.get(i);
            LottieLayer p = layer.parent;
            // The hop limit catches loops that never return to the starting layer. For example,
            // with 3 layers where A's parent is B, B's is C and C's is B, the walk from A reaches
            // 4 hops, which exceeds 3, and throws.
            int hops = 0;
            while (p != null) {
                // A layer that is its own ancestor is caught as soon as the walk reaches it again.
                if (p == layer || ++hops > layers.size()) {
                    throw new LottieParseException(
                            "Circular parent chain at layer '" + layer.name + "'");
                }
                p = p.parent;
            }
        }
    }

    /**
     * Recurses into every object and array value, so the checks apply at any depth, not only to
     * layers.
     */
    public static void checkUnsupported(Object json) throws JSONException, LottieParseException {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            // Any object whose "x" member is a string counts as an expression; a non-string "x" is
            // ignored.
            if (o.opt("x") instanceof String) {
                throw new LottieParseException("Unsupported expression");
            }
            JSONArray to = o.optJSONArray("to"), ti = o.optJSONArray("ti");
            for (JSONArray tangents : new JSONArray[]{to, ti}) {
                if (tangents != null) {
                    for (int i = 0; i < tangents.length(); i++) {
                        // A single non-zero entry in "to" or "ti" marks a motion path; tangents
                        // that are all zero pass.
                        if (tangents.optDouble(i, 0d) != 0d) {
                            throw new LottieParseException("Unsupported motion path");
                        }
                    }
                }
            }
            JSONArray names = o.names();
            if (names == null) {
                return;
            } else {
                for (int i = 0; i < names.length(); i++) {
                    checkUnsupported(o.get(names.getString(i)));
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) {
                checkUnsupported(a.get(i));
            }
        }
    }

    public static LottieLayer parseMatte(
            JSONObject json, LottieLayer layer, int index, ArrayList layers, HashMap byIndex)
            throws LottieParseException {
        // A missing tt counts as 0, which means the layer has no matte.
        switch (json.optInt("tt", 0)) {
            case 0:
                return null;
            case 1:
                LottieLayer source = null;
                // An explicit tp finds the source by "ind". Without tp, the source is the layer
                // just before this one in the array, so the first layer gets none and fails.
                if (json.has("tp")) {
                    source = (LottieLayer) byIndex.get(json.optInt("tp"));
                } else if (index > 0) {
                    source = (LottieLayer) layers.get(index - 1);
                }
                // The chosen source must itself have td set, or parsing fails.
                if (source == null || !source.isMatteSource) {
                    throw new LottieParseException(
                            "Missing matte source for layer '" + layer.name + "'");
                }
                return source;
            default:
                throw new LottieParseException(
                        "Unsupported matte mode " + json.optInt("tt")
                                + " on layer '" + layer.name + "'");
        }
    }

    public static void checkTransform(JSONObject transform) throws LottieParseException {
        JSONObject skew = transform.optJSONObject("sk");
        // Skew fails when it is marked animated or its static value is non-zero. An absent or zero
        // sk passes.
        if (skew != null && (skew.optInt("a", 0) != 0 || skew.optDouble("k", 0d) != 0d)) {
            throw new LottieParseException("Unsupported skew");
        }
        JSONObject position = transform.optJSONObject("p");
        // A position whose s flag is true is a split position and is rejected.
        if (position != null && position.optBoolean("s", false)) {
            throw new LottieParseException("Unsupported split position");
        }
    }
}
