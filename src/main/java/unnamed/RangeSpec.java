package unnamed;

/** The dynamic range of a stream output. */
public interface RangeSpec {
}
