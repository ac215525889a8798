/*
 * A checked exception for a rejected animation, with or without the underlying cause attached.
 */
package unnamed;

/** A Lottie animation that is malformed or uses content the player does not support. */
public class LottieParseException extends Exception {
    public LottieParseException(String message) {
        super(message);
    }

    public LottieParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
