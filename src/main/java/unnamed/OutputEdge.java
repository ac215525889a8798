/*
 * Describes one stream edge: its size, whether it has a transform, the slot its surface comes
 * from, and the linked and closed flags that callers set.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;

/** A stream edge between two nodes; its consumer may be linked once. */
public final class OutputEdge {
    public static final class Spec {
        public final Size size;

        public Spec(Size size) {
            this.size = size;
        }
    }

    /** Where the downstream side provides its surface. */
    public interface Slot {
        ListenableFuture<Surface> surfaceFuture();
    }

    public final Spec spec;
    public final boolean hasTransform;
    public final Slot slot;
    public boolean linked;
    public boolean closed;

    public OutputEdge(Size size, boolean hasTransform, Slot slot) {
        this.spec = new Spec(size);
        this.hasTransform = hasTransform;
        this.slot = slot;
    }

    /**
     * Throws IllegalStateException once closed is set; call it before using the edge.
     */
    public void ensureOpen() {
        Preconditions.checkState(!closed, "Edge is already closed.");
    }
}
