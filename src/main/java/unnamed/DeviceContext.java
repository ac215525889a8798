package unnamed;

import org.json.JSONObject;

import java.util.Map;

/** A part of the device's description, as JSON or as a map. */
public interface DeviceContext {
    JSONObject toJSON();

    Map<String, String> toMap();
}
