package unnamed;

/** A session's limit and the registry key of its state. */
public final class Config {
    public final int limit;
    public final String key;

    public Config(int limit, String key) {
        this.limit = limit;
        this.key = key;
    }
}
