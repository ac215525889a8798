/*
 * Creates the instance once, under the object's lock, and drops the maker afterwards; a null
 * result is kept as well.
 */
package unnamed;

/** Makes the instance on the first get, then gives the same one. */
public final class LazyProvider implements Provider {
    private Provider maker;
    private Object instance;

    public LazyProvider(Provider maker) {
        this.maker = maker;
    }

    @Override
    public synchronized Object get() {
        // If maker.get throws, maker stays set and the next get tries again.
        if (maker != null) {
            instance = maker.get();
            maker = null;
        }
        return instance;
    }
}
