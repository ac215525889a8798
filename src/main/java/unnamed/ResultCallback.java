/*
 * Receives an int result; its meaning is left to the caller.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int result);
}
