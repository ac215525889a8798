package unnamed;

/** The context an ObjectEncoder writes into. */
public interface ObjectEncoderContext {
}
