package unnamed;

/** The value type of the capture request configurator option. */
public interface Configurator {
}
