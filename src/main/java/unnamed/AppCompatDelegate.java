package unnamed;

import android.os.Bundle;

public interface AppCompatDelegate {
    void installViewFactory();

    void onCreate(Bundle savedInstanceState);
}
