package unnamed;

public interface ContextListener {
    void onContextAvailable(SavedStateBundle ctx);
}
