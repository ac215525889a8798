package unnamed;

import java.util.ArrayDeque;

/** The batch consumer: takes what it can from the front of the buffer. */
public interface BlockMapBuilder<T> {
    void consume(ArrayDeque<T> buffer);
}
