/*
 * A Java priority p maps to the nice value at index p minus one; for example, priority 5 gives 0.
 */
package unnamed;

public final class ThreadPriorities {
    /**
     * Android thread priorities (nice values) for Java priorities 1 to 10, highest value first:
     * LOWEST (19) .. BACKGROUND (10), DEFAULT (0), .. URGENT_DISPLAY (-8).
     */
    public static final int[] thresholds = {19, 16, 13, 10, 0, -2, -4, -5, -6, -8};
}
