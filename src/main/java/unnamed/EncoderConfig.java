package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A field descriptor: its protobuf properties by the class they describe. */
public final class EncoderConfig {
    public final Map<Class, ProtoField> properties;

    private EncoderConfig(Map<Class, ProtoField> properties) {
        this.properties = properties;
    }

    public static Map<Class, ProtoField> withProperty(Class type, ProtoField field) {
        Map<Class, ProtoField> properties = new HashMap<>();
        properties.put(type, field);
        return properties;
    }

    public static EncoderConfig build(Map<Class, ProtoField> properties) {
        return new EncoderConfig(Collections.unmodifiableMap(new HashMap<>(properties)));
    }
}
