/*
 * Rejects any object that is not a QueueItem, null included, with an IllegalStateException.
 */
package unnamed;

public final class ItemTracker {
    /** Only queue items travel through the channel. */
    public static void verify(Object item) {
        if (!(item instanceof QueueItem)) {
            throw new IllegalStateException("Not a queue item: " + item);
        }
    }
}
