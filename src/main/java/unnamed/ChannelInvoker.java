package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

// A method channel: sends method calls to Dart under the channel's name.
public final class ChannelInvoker {
    private final FlutterJNI jni;
    private final String name;

    public ChannelInvoker(FlutterJNI jni, String name) {
        this.jni = jni;
        this.name = name;
    }

    // callback would receive Dart's reply; the stand-in engine sends none.
    public void invokeMethod(String method, Object arguments, Object callback) {
        jni.dispatchPlatformMessage(name, method, arguments);
    }
}
