package unnamed;

/** The event type the single and triple encoders describe. */
public final class Event {
}
