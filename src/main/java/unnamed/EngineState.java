package unnamed;

import android.content.Context;

// State shared by all engines of the process: set up once, before the first engine.
public final class EngineState {
    public boolean initialized;
    public AppInfo appInfo;
    public String[] shellArgs;

    public void startInitialization(Context context) {
        appInfo = new AppInfo("flutter_assets");
    }

    public void ensureInitializationComplete(Context context, String[] args) {
        shellArgs = args;
        initialized = true;
    }

    public static final class AppInfo {
        public final String assetsPath;

        AppInfo(String assetsPath) {
            this.assetsPath = assetsPath;
        }
    }
}
