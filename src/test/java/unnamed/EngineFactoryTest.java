/*
 * Robolectric tests of how the engine factory starts engines. While no engine is alive, a new
 * engine sends its initial route and then runs its entrypoint; later engines are spawned from the
 * first, with the first's id. A default entrypoint requires the process-wide engine state to be
 * initialized, and destroyed engines leave the factory's list. Each engine's flutterJni records
 * its calls as strings, which the assertions compare in order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineFactoryTest {
    /**
     * The host supplies the application context through a method reference.
     */
    private final EngineHost host = RuntimeEnvironment::getApplication;
    private final Entrypoint app = new Entrypoint("lib/app.dart", "appMain");

    private static EngineConfig config(Entrypoint entrypoint, String route) {
        EngineConfig config = new EngineConfig(RuntimeEnvironment.getApplication());
        config.entrypoint = entrypoint;
        config.initialRoute = route;
        // Every config passes the single argument a, which appears as [a] in the recorded calls.
        config.entrypointArgs = Arrays.asList("a");
        return config;
    }

    @Test
    public void firstRunsEntrypointAfterRouteAndSecondIsSpawned() {
        EngineFactory factory = new EngineFactory(host, null);
        Engine first = factory.createEngine(config(app, "/pay"));
        // The route goes out on the navigation channel before run, and the list checks that order.
        assertEquals(Arrays.asList("flutter/navigation setInitialRoute /pay", "run lib/app.dart appMain [a]"),
                first.flutterJni.calls);
        // The static id read after the first engine is created is the id that the second engine's
        // spawn call ends with.
        long id = Engine.engineId;
        Engine second = factory.createEngine(config(app, "/b"));
        // The spawned engine gets its own JNI, and the first one's list stays at its two calls.
        assertNotSame(first.flutterJni, second.flutterJni);
        assertEquals(Arrays.asList("spawn lib/app.dart appMain /b [a] " + id), second.flutterJni.calls);
        assertEquals(2, first.flutterJni.calls.size());
        assertEquals(Arrays.asList(first, second), factory.engines);
    }

    @Test
    public void defaultEntrypointNeedsInitialization() {
        EngineFactory factory = new EngineFactory(host, null);
        EngineState state = EngineRegistry.instance().engineState;
        state.initialized = false; // the shared state is process-wide: reset it for this case
        // With the state uninitialized, a null entrypoint throws AssertionError and the factory's
        // list stays empty.
        AssertionError e = assertThrows(AssertionError.class, () -> factory.createEngine(config(null, null)));
        assertEquals("DartEntrypoints can only be created once a FlutterEngine is created.", e.getMessage());
        assertTrue(factory.engines.isEmpty());

        // Building a factory with shell args initializes the shared state and stores those args.
        new EngineFactory(host, new String[] {"--y"});
        new EngineFactory(host, new String[] {"--z"}); // already initialized: ignored
        assertArrayEquals(new String[] {"--y"}, state.shellArgs);
        // A null entrypoint now defaults to flutter_assets and main.
        Engine engine = factory.createEngine(config(null, null));
        assertEquals(Arrays.asList("run flutter_assets main [a]"), engine.flutterJni.calls);
    }

    @Test
    public void spawnRefusedWhenFirstDetachedAndDestroyRemoves() {
        EngineFactory factory = new EngineFactory(host, null);
        Engine first = factory.createEngine(config(app, null));
        Engine second = factory.createEngine(config(app, null));
        // Destroying the spawned engine removes only that engine.
        second.destroy();
        assertEquals(Arrays.asList(first), factory.engines);

        // Once the first engine's JNI is detached, spawning is refused: createEngine returns null
        // and adds nothing.
        first.flutterJni.detachFromNativeAndReleaseResources();
        assertNull(factory.createEngine(config(app, null)));
        assertEquals(Arrays.asList(first), factory.engines);

        // Destroying the last engine empties the list.
        first.destroy();
        assertTrue(factory.engines.isEmpty());
        // The next engine is a first one again: it runs its own entrypoint.
        Engine next = factory.createEngine(config(app, null));
        assertEquals(Arrays.asList("run lib/app.dart appMain [a]"), next.flutterJni.calls);
    }
}
