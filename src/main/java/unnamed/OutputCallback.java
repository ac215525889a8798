/*
 * Completes the output chain. On success the Output goes to the node's surface processor; on
 * failure a warning is logged and nothing is delivered.
 */
package unnamed;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;

/** Hands a linked edge's output to the node's surface processor (type 1, the only one used). */
public final class OutputCallback implements FutureCallback<OutputTransform.Output> {
    /** Receives the outputs of a node; handed in by the node's caller (third argument, unavailableHandler). */
    public interface SurfaceProcessor {
        void onOutputSurface(OutputTransform.Output output);
    }

    private final ShareHelper node;
    private final OutputEdge edge;

    public OutputCallback(int type, ShareHelper node, OutputEdge edge) {
        this.node = node;
        this.edge = edge;
    }

    /**
     * The node's handler must implement SurfaceProcessor, or the cast throws ClassCastException.
     */
    @Override
    public void onSuccess(OutputTransform.Output output) {
        ((SurfaceProcessor) node.getUnavailableHandler()).onOutputSurface(output);
    }

    @Override
    public void onFailure(Throwable t) {
        // The edge's toString names it in the message, and the throwable is logged with its stack
        // trace.
        Log.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface for " + edge, t);
    }
}
