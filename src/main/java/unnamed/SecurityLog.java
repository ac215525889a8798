package unnamed;

import java.security.GeneralSecurityException;

public final class SecurityLog {
    /** Aborts the caller. */
    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }
}
