package unnamed;

/**
 * Encoder whose field descriptors carry the protobuf tags 1 to 4.
 */
public final class QuadEventEncoder implements ObjectEncoder {
  public static final QuadEventEncoder INSTANCE;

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
    INSTANCE = new QuadEventEncoder();
    // Builds four separate descriptors for MetricEvent, with protobuf tags 1 to 4 and default
    // encoding; none of the results is stored.
    EncoderConfig.build(
      EncoderConfig.withProperty(
        MetricEvent.class,
        new ProtoField(1, EncodingOption.DEFAULT)));
    EncoderConfig.build(
      EncoderConfig.withProperty(
        MetricEvent.class,
        new ProtoField(2, EncodingOption.DEFAULT)));
    EncoderConfig.build(
      EncoderConfig.withProperty(
        MetricEvent.class,
        new ProtoField(3, EncodingOption.DEFAULT)));
    EncoderConfig.build(
      EncoderConfig.withProperty(
        MetricEvent.class,
        new ProtoField(4, EncodingOption.DEFAULT)));
  }
}
