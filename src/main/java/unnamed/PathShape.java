/*
 * Holds a bezier path as parallel arrays. vertices[i], inTangents[i] and outTangents[i] belong
 * together and must be equally long, because boundsAt reads all three by vertex index.
 */
package unnamed;

/** A static bezier path ("sh"); tangents are offsets from their vertex. */
public final class PathShape implements ShapeContent {
    public final float[][] vertices;
    public final float[][] inTangents;
    public final float[][] outTangents;
    public final boolean closed;

    public PathShape(float[][] vertices, float[][] inTangents, float[][] outTangents, boolean closed) {
        this.vertices = vertices;
        this.inTangents = inTangents;
        this.outTangents = outTangents;
        this.closed = closed;
    }
}
