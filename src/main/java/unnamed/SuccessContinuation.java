/*
 * Callback given a successful result that returns the next Task to chain, and may throw.
 */
package unnamed;

public interface SuccessContinuation {
    Task then(Object result) throws Exception;
}
