/*
 * Receives the Exception that made an operation fail.
 */
package unnamed;

public interface OnFailureCallback {
    void onFailure(Exception e);
}
