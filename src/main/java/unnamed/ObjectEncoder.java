/*
 * Writes one object into a context; both are passed untyped.
 */
package unnamed;

public interface ObjectEncoder {
    void encode(Object obj, Object ctx);
}
