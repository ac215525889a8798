package unnamed;

/** A parsed shape item of a layer: a group, a rectangle, a path or a fill. */
public interface ShapeContent {
}
