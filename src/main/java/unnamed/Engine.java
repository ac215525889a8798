package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;
import java.util.List;

public final class Engine {
    // The id the next engine takes; a spawn hands it to the native side.
    public static long engineId = 1;

    public final FlutterJNI flutterJni;
    public final Navigation navigationChannel;
    public final Executor executor;
    public final List<EngineDestroyListener> engineListeners = new ArrayList<>();

    // With no jni (the first engine) a new one is attached to native code.
    public Engine(Context context, FlutterJNI jni, PlatformViewRegistry platformViews, String[] dartVmArgs,
            boolean registerPlugins, boolean waitForRestorationData) {
        if (jni == null) {
            jni = new FlutterJNI();
            jni.attachToNative();
        }
        flutterJni = jni;
        navigationChannel = new Navigation(new ChannelInvoker(jni, "flutter/navigation"));
        executor = new Executor(jni);
        engineId++;
    }

    public void destroy() {
        for (EngineDestroyListener listener : engineListeners) {
            listener.onEngineWillDestroy();
        }
        flutterJni.detachFromNativeAndReleaseResources();
    }

    public static final class Navigation {
        public final ChannelInvoker channel;

        Navigation(ChannelInvoker channel) {
            this.channel = channel;
        }
    }

    public static final class Executor {
        private final FlutterJNI jni;

        Executor(FlutterJNI jni) {
            this.jni = jni;
        }

        public void executeEntrypoint(Entrypoint entrypoint, List<String> args) {
            jni.runBundleAndSnapshotFromLibrary(entrypoint.libraryPath, entrypoint.functionName, args);
        }
    }
}
