/*
 * Receives the untyped result of a successful operation.
 */
package unnamed;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
