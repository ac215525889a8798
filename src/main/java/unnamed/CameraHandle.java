package unnamed;

/** A camera whose transform an input spec may carry. */
public interface CameraHandle {
}
