/*
 * Notified, without arguments, when something is cancelled.
 */
package unnamed;

public interface OnCanceledListener {
    void onCanceled();
}
