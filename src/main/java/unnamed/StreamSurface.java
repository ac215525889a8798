package unnamed;

/** The surface a stream output config writes to. */
public interface StreamSurface {
}
