package unnamed;

/** Holds the callback a type-0 CallbackTask notifies; it may be null. */
public final class CallbackHolder {
    public ResultCallback callback;

    public CallbackHolder(ResultCallback callback) {
        this.callback = callback;
    }
}
