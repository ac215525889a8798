/*
 * Holds the restored state passed to it and empties it key by key.
 */
package unnamed;

import android.os.Bundle;

/** The restored state, a Bundle of Bundles by key; each is handed out once. */
public final class SavedStateRegistry {
    private final Bundle restored;

    public SavedStateRegistry(Bundle restored) {
        this.restored = restored;
    }

    /** Gives the Bundle saved under key, or null, and removes it. */
    public Bundle consumeRestoredState(String key) {
        Bundle state = restored.getBundle(key);
        // Removing after reading makes a second call with the same key return null, just as a
        // missing key does.
        restored.remove(key);
        return state;
    }
}
