/*
 * Logs an exception and its direct cause as one line; the caller's StringBuilder is appended to,
 * not copied.
 */
package unnamed;

public final class LogHelper {
    /** Logs the prefix followed by the exception and, when it has one, its cause. */
    public static void logWithCause(Exception e, StringBuilder prefix, Analytics logger, String tag) {
        prefix.append(e);
        if (e.getCause() != null) {
            prefix.append(" caused by ").append(e.getCause());
        }
        logger.log(tag, prefix.toString());
    }
}
