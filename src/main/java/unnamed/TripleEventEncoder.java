package unnamed;

/**
 * Encoder whose field descriptors carry the protobuf tags 1 to 3.
 */
public final class TripleEventEncoder implements ObjectEncoder {
  public static final TripleEventEncoder INSTANCE;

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
    INSTANCE = new TripleEventEncoder();
    // Builds three separate descriptors for Event, with protobuf tags 1, 2 and 3 and default
    // encoding; none of the results is stored.
    EncoderConfig.build(
      EncoderConfig.withProperty(
        Event.class, 
        new ProtoField(1, EncodingOption.DEFAULT)));
    EncoderConfig.build(
      EncoderConfig.withProperty(
        Event.class, 
        new ProtoField(2, EncodingOption.DEFAULT)));
    EncoderConfig.build(
      EncoderConfig.withProperty(
        Event.class, 
        new ProtoField(3, EncodingOption.DEFAULT)));
  }
}
