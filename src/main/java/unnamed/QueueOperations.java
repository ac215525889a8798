package unnamed;

import java.util.ArrayDeque;

/** The batch buffer: items are added at the back, the consumer takes from the front. */
public class QueueOperations<T> extends ArrayDeque<T> {
    public int getCount() {
        return size();
    }
}
