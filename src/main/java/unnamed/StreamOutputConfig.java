/*
 * Immutable bundle of the five properties of one stream output: its target surface, the surfaces
 * sharing it, mirror mode, surface group id and dynamic range, all kept exactly as given.
 */
package unnamed;

import java.util.List;

public final class StreamOutputConfig {
    public final StreamSurface surface;
    public final List<?> sharedSurfaces;
    public final Integer mirrorMode;
    public final Integer surfaceGroupId;
    public final RangeSpec dynamicRange;

    public StreamOutputConfig(StreamSurface surface, List<?> sharedSurfaces, Integer mirrorMode,
            Integer surfaceGroupId, RangeSpec dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}
