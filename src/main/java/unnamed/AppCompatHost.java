package unnamed;

public interface AppCompatHost {
    AppCompatDelegate getDelegate();

    SavedStateRegistry getSavedStateRegistry();
}
