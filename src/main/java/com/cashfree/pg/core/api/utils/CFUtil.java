package com.cashfree.pg.core.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class CFUtil {
    private CFUtil() {
    }

    /** The failure JSON for {@code message}. */
    public static String getFailedResponse(String message) {
        Map<String, String> response = new HashMap<>();
        response.put("status", "FAILED");
        response.put("message", message);
        response.put("code", "request_failed");
        response.put("type", "request_failed");
        return new JSONObject(response).toString();
    }

    /** Reads a failure JSON; null when it can't be read. */
    public static CFErrorResponse getResponseFromError(String json) {
        try {
            JSONObject response = new JSONObject(json);
            return new CFErrorResponse(response.getString("code"), response.getString("message"));
        } catch (JSONException e) {
            return null;
        }
    }
}
