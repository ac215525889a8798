package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ErrorParams {
    /** Parameters of LOTTIE_ANIMATION_FAILED: where it failed, the animation and the error. */
    public static Map<String, String> create(String phase, String animationName, Exception error) {
        Map<String, String> params = new HashMap<>();
        params.put("phase", phase);
        params.put("animation_name", animationName);
        params.put("error", String.valueOf(error));
        return params;
    }
}
