/*
 * The AsyncFunction step between an edge's surface future and OutputCallback. It bundles the
 * surface with the edge, format and both input specs it was built with.
 */
package unnamed;

import android.view.Surface;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Turns the surface provided on an edge into the output handed to the surface processor. */
public final class OutputTransform implements AsyncFunction<Surface, OutputTransform.Output> {
    /**
     * Everything the surface processor needs for one output, fixed when it is created.
     */
    public static final class Output {
        public final Surface surface;
        public final OutputEdge edge;
        public final int format;
        public final InputSpec primary;
        public final InputSpec secondary;

        Output(Surface surface, OutputEdge edge, int format, InputSpec primary, InputSpec secondary) {
            this.surface = surface;
            this.edge = edge;
            this.format = format;
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    /**
     * Copied into each Output, so every surface passing through this transform gets the same edge,
     * format and specs.
     */
    private final OutputEdge edge;
    private final int format;
    private final InputSpec primary;
    private final InputSpec secondary;

    // The slot is the one whose future supplies the surface; the output needs only the surface.
    public OutputTransform(OutputEdge edge, OutputEdge.Slot slot, int format, InputSpec primary, InputSpec secondary) {
        this.edge = edge;
        this.format = format;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public ListenableFuture<Output> apply(Surface surface) {
        // Returns an already completed future, so a chained callback sees the Output as soon as
        // the surface is available.
        return Futures.immediateFuture(new Output(surface, edge, format, primary, secondary));
    }
}
