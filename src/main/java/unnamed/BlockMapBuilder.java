package unnamed;

/** The batch consumer: takes what it can from the front of the buffer. */
public interface BlockMapBuilder<T> {
    void consume(QueueOperations<T> buffer);
}
