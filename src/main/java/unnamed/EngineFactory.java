/*
 * Creates engines that share one initialized runtime. The constructor initializes the shared
 * engine state only if needed. createEngine starts the first engine directly and spawns each later
 * engine from that first one through its native bridge. Each engine it returns is recorded in the
 * engines list and given a destroy listener that holds this factory.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;
import java.util.List;

public final class EngineFactory {
    /**
     * Order matters: element 0 is the source every later engine is spawned from.
     */
    public final ArrayList engines = new ArrayList<>();

    public EngineFactory(EngineHost host, String[] args) {
        EngineState state = EngineRegistry.instance().engineState;
        // Skipped when the shared state is already initialized, so a second factory reuses the
        // same setup.
        if (!state.initialized) {
            state.startInitialization(host.getApplicationContext());
            state.ensureInitializationComplete(host.getApplicationContext(), args);
        }
    }

    public final Engine createEngine(EngineConfig config) {
        Context context = config.context;
        Entrypoint entrypoint = config.entrypoint;
        String initialRoute = config.initialRoute;
        List entrypointArgs = config.entrypointArgs;
        PlatformViewRegistry platformViews = new PlatformViewRegistry();
        boolean registerPlugins = config.registerPlugins;
        boolean waitForRestorationData = config.waitForRestorationData;
        // A null entrypoint defaults to the "main" function under the app's assets path, which is
        // only known after initialization.
        if (entrypoint == null) {
            EngineState state = EngineRegistry.instance().engineState;
            if (!state.initialized) {
                throw new AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.");
            }
            entrypoint = new Entrypoint(state.appInfo.assetsPath, "main");
        }
        ArrayList engines = this.engines;
        Engine engine;
        if (engines.size() == 0) {
            engine = new Engine(context, null, platformViews, null, registerPlugins, waitForRestorationData);
            if (initialRoute != null) {
                // The first engine gets its route over the navigation channel before the
                // entrypoint runs; spawned engines pass it to spawn instead.
                engine.navigationChannel.channel.invokeMethod("setInitialRoute", initialRoute, null);
            }
            engine.executor.executeEntrypoint(entrypoint, entrypointArgs);
        } else {
            // Later engines are spawned from the first one
            Engine source = (Engine) engines.get(0);
            // A detached source makes the call return null without recording anything.
            if (!source.flutterJni.isAttached()) {
                Log.e("FlutterEngineGroup", "Spawn can only be called on a fully constructed FlutterEngine");
                return null;
            }
            FlutterJNI jni = source.flutterJni.spawn(entrypoint.functionName, entrypoint.libraryPath, initialRoute,
                    entrypointArgs, Engine.engineId);
            engine = new Engine(context, jni, platformViews, null, registerPlugins, waitForRestorationData);
        }
        // The engine is recorded only after it was built successfully.
        engines.add(engine);
        EngineDestroyListener listener = new EngineDestroyListener(this, engine);
        engine.engineListeners.add(listener);
        return engine;
    }
}
