package unnamed;

// The platform views of one engine; none are registered in this project.
public final class PlatformViewRegistry {
}
