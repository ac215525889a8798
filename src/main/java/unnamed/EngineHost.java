package unnamed;

import android.content.Context;

public interface EngineHost {
    Context getApplicationContext();
}
