/*
 * Keeps one shared counter and tests whether a time difference plus that counter's value comes to
 * zero.
 */
package unnamed;

public final class TickGuard {
    public static final TickGuard instance = new TickGuard();
    public final StateHolder counter = StateHolders.create(0L);

    public final boolean isOffsetZero(long absoluteTime, long relativeBase) {
        long offset = absoluteTime - relativeBase;
        // The counter's value is read as a Number, so any numeric type stored there works; e.g.
        // 100 and 90 with counter -10 gives true.
        return offset + ((Number) counter.value).longValue() == 0;
    }
}
