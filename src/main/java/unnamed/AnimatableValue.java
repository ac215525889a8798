package unnamed;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A Lottie property: a static value, or keyframes interpolated linearly. */
public final class AnimatableValue {
    // 0 for a static value, 1 for keyframes; other values mark a default (ShareHelper passes 6).
    public final int kind;
    public final float[] value;
    // One row per keyframe: its time, then its values. Null for a static value.
    public final float[][] keyframes;

    public AnimatableValue(int kind, float[] value, float[][] keyframes) {
        this.kind = kind;
        this.value = value;
        this.keyframes = keyframes;
    }

    /** Reads {"a":0,"k":v} or {"a":1,"k":[{"t":time,"s":[..]},..]}. */
    public static AnimatableValue fromJson(JSONObject json) throws JSONException {
        if (json.optInt("a", 0) == 0) {
            return new AnimatableValue(0, toFloatArray(json.get("k")), null);
        }
        JSONArray frames = json.getJSONArray("k");
        float[][] rows = new float[frames.length()][];
        for (int i = 0; i < rows.length; i++) {
            JSONObject frame = frames.getJSONObject(i);
            float[] start = toFloatArray(frame.get("s"));
            rows[i] = new float[start.length + 1];
            rows[i][0] = (float) frame.getDouble("t");
            System.arraycopy(start, 0, rows[i], 1, start.length);
        }
        return new AnimatableValue(1, null, rows);
    }

    /** The values at a frame: held before the first keyframe and after the last. */
    public float[] valuesAt(float frame) {
        float[][] k = keyframes;
        if (k == null) {
            return value;
        }
        if (frame <= k[0][0]) {
            return Arrays.copyOfRange(k[0], 1, k[0].length);
        }
        for (int i = 1; i < k.length; i++) {
            if (frame < k[i][0]) {
                float[] from = k[i - 1];
                float[] to = k[i];
                float t = (frame - from[0]) / (to[0] - from[0]);
                float[] out = new float[Math.min(from.length, to.length) - 1];
                for (int j = 0; j < out.length; j++) {
                    out[j] = from[j + 1] + t * (to[j + 1] - from[j + 1]);
                }
                return out;
            }
        }
        float[] last = k[k.length - 1];
        return Arrays.copyOfRange(last, 1, last.length);
    }

    /** A JSON array of numbers, or one number, as floats. */
    public static float[] toFloatArray(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            float[] out = new float[array.length()];
            for (int i = 0; i < out.length; i++) {
                out[i] = (float) array.getDouble(i);
            }
            return out;
        }
        return new float[]{((Number) json).floatValue()};
    }
}
