package unnamed;

/** What a ContextListener is handed when the context becomes available. */
public interface SavedStateBundle {
}
