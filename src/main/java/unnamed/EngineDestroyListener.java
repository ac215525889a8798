package unnamed;

public final class EngineDestroyListener {
    private final EngineFactory factory;
    private final Engine engine;

    public EngineDestroyListener(EngineFactory factory, Engine engine) {
        this.factory = factory;
        this.engine = engine;
    }

    public void onEngineWillDestroy() {
        factory.engines.remove(engine);
    }
}
