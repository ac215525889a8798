/*
 * Turns a nullable Boolean into a primitive, unboxing only after the null check.
 */
package unnamed;

public final class StatusChecker {
    /** A missing state counts as inactive. */
    public static boolean isActive(Boolean state) {
        return state != null && state;
    }
}
