package unnamed;

import java.util.List;

/** Receives the items left over when the batch loop stops. */
public interface BatchSink {
    void accept(List<Object> batch);
}
