/*
 * Runs as a Runnable that carries a payload and an int value, and on run() uses taskType to pick
 * how the payload is notified. Type 0 passes the value to a holder's callback if it has one. Type
 * 1 walks a copied listener list. Any other type dispatches the value through an event notifier.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CallbackTask implements Runnable {

    public final int taskType;
    public final Object payload;
    public final int value;

    public CallbackTask(Object payload, int value, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.value = value;
    }

    public CallbackTask(List initList, int key, Throwable e) {
        this.taskType = 1;
        Objects.requireNonNull(initList, "initCallbacks cannot be null");
        // Copying the list means later changes to the caller's list do not change which listeners
        // run.
        this.payload = new ArrayList(initList);
        this.value = key;
    }

    // taskType selects how payload is notified with value.
    @Override
    public void run() {
        int type = this.taskType;
        int result = this.value;
        Object target = this.payload;
        int index;
        switch (type) {
            case 0:
                ResultCallback callback = ((CallbackHolder) target).callback;
                if (callback != null) {
                    callback.onResult(result);
                }
                break;
            case 1:
                ArrayList listeners = (ArrayList) target;
                int size = listeners.size();
                index = 0;
                // Only a value of 1 calls onInitialized, on each listener in list order.
                if (result == 1) {
                    while (index < size) {
                        ((CallbackListener) listeners.get(index)).onInitialized();
                        ++index;
                    }
                } else {
                    while (index < size) {
                        ((CallbackListener) listeners.get(index)).getClass();
                        ++index;
                    }
                }
                break;
            // Any taskType other than 0 or 1 casts payload to EventNotifier, so a payload of
            // another type throws ClassCastException here.
            default:
                ((EventNotifier) target).dispatch(result);
        }

    }
}
