/*
 * A Provider that returns the same instance, possibly null, on every get without creating
 * anything.
 */
package unnamed;

/** Gives the instance it holds. */
public final class InstanceProvider implements Provider {
    private final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
