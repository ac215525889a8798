package unnamed;

/** Gives access to the registry of states. */
public final class Environment {
    public final Lookup registry;

    public Environment(Lookup registry) {
        this.registry = registry;
    }

    public interface Lookup {
        /** The state stored under the key, or null. */
        Boolean lookup(String key);
    }
}
