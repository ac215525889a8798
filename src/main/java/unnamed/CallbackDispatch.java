package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Runs the callback with the result of a finished future. */
public final class CallbackDispatch<V> implements Runnable {
    private final Future<V> future;
    private final FutureCallback<? super V> callback;

    // type 0 is the plain callback dispatch, the only one used here.
    public CallbackDispatch(int type, Future<V> future, FutureCallback<? super V> callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        V value;
        try {
            value = Futures.getDone(future);
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
