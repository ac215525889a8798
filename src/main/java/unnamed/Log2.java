package unnamed;

public final class Log2 {
    /** Aborts the caller. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
