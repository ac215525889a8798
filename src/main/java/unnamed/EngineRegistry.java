package unnamed;

public final class EngineRegistry {
    private static final EngineRegistry INSTANCE = new EngineRegistry();

    public final EngineState engineState = new EngineState();

    public static EngineRegistry instance() {
        return INSTANCE;
    }
}
