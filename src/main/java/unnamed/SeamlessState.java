/*
 * Two checkout states, used as a value rather than carrying data.
 */
package unnamed;

/** The checkout's state: choosing an app, or a payment on its way. */
public enum SeamlessState {
    SELECTION,
    PAYMENT_IN_PROGRESS
}
