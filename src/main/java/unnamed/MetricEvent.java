package unnamed;

/** The event type QuadEventEncoder describes. */
public final class MetricEvent {
}
