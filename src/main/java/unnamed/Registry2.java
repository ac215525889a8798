package unnamed;

public final class Registry2 {
    private static final Registry2 INSTANCE = new Registry2();

    public final EngineState engineState = new EngineState();

    public static Registry2 instance() {
        return INSTANCE;
    }
}
