package unnamed;

/** An item offered to the batching channel. */
public interface QueueItem {
}
