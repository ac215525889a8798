// Stand-in for Flutter's io.flutter.embedding.engine.FlutterJNI: the native engine is not built here.
// It does no native work; it only keeps, in order, what it was asked, so tests can see it.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

public class FlutterJNI {
    public final List<String> calls = new ArrayList<>();
    private boolean attached;

    public void attachToNative() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    public void detachFromNativeAndReleaseResources() {
        attached = false;
    }

    /**
     * Flutter's spawn starts a second native engine from this one; here it only returns a fresh
     * instance marked attached, with the call logged on that instance.
     */
    public FlutterJNI spawn(String entrypointFunctionName, String pathToEntrypointFunction, String initialRoute,
            List<String> entrypointArgs, long engineId) {
        FlutterJNI jni = new FlutterJNI();
        jni.attached = true;
        jni.calls.add("spawn " + pathToEntrypointFunction + " " + entrypointFunctionName + " " + initialRoute + " "
                + entrypointArgs + " " + engineId);
        return jni;
    }

    public void runBundleAndSnapshotFromLibrary(String pathToEntrypointFunction, String entrypointFunctionName,
            List<String> entrypointArgs) {
        calls.add("run " + pathToEntrypointFunction + " " + entrypointFunctionName + " " + entrypointArgs);
    }

    public void dispatchPlatformMessage(String channel, String method, Object arguments) {
        calls.add(channel + " " + method + " " + arguments);
    }
}
