package unnamed;

public interface CallbackListener {
    void onInitialized();
}
