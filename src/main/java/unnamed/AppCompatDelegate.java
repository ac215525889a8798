package unnamed;

public interface AppCompatDelegate {
    void installViewFactory();

    void onCreate();
}
