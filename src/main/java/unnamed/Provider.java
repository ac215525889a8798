/*
 * Supplies an object on each get; InstanceProvider and LazyProvider implement it.
 */
package unnamed;

/** Gives an instance. */
public interface Provider {
    Object get();
}
