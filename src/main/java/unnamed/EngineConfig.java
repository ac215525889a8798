package unnamed;

import android.content.Context;

import java.util.List;

public final class EngineConfig {
    public final Context context;
    public Entrypoint entrypoint;
    public String initialRoute;
    public List<String> entrypointArgs;
    public boolean registerPlugins = true;
    public boolean waitForRestorationData;

    public EngineConfig(Context context) {
        this.context = context;
    }
}
