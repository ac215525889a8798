/*
 * Supplies a new thread that will run the given runnable.
 */
package unnamed;

public interface ThreadPoolFactory {
    Thread newThread(Runnable r);
}
