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
    // encoding, through LottieUtils.withProperty and ProtoFieldConfig; none of the results is
    // stored.
    EncoderConfig.build(
      LottieUtils.withProperty(
        MetricEvent.class,
        new ProtoFieldConfig(1, EncodingMode.DEFAULT)));
    EncoderConfig.build(
      LottieUtils.withProperty(
        MetricEvent.class,
        new ProtoFieldConfig(2, EncodingMode.DEFAULT)));
    EncoderConfig.build(
      LottieUtils.withProperty(
        MetricEvent.class,
        new ProtoFieldConfig(3, EncodingMode.DEFAULT)));
    EncoderConfig.build(
      LottieUtils.withProperty(
        MetricEvent.class,
        new ProtoFieldConfig(4, EncodingMode.DEFAULT)));
  }
}
