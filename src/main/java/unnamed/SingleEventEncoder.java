package unnamed;

/**
 * Encoder whose field descriptor carries one protobuf tag.
 */
public final class SingleEventEncoder implements ObjectEncoder {

    public static final SingleEventEncoder INSTANCE;

    @Override
    public final void encode(Object obj, Object ctx) {
        // Every input fails: null with a NullPointerException, anything else with a ClassCastException.
        if (obj == null) {
            ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        INSTANCE = new SingleEventEncoder();
        // Builds a field descriptor tagging Event with protobuf field 1 and the default encoding
        // option; the result is not stored.
        EncoderConfig.build(
                EncoderConfig.withProperty(Event.class,
                        new ProtoField(1, EncodingOption.DEFAULT)));
    }
}
