package unnamed;

import java.io.IOException;

public final class Diagnostics {
    /** Aborts the caller. */
    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
