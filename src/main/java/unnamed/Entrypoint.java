package unnamed;

public final class Entrypoint {
    public final String libraryPath;
    public final String functionName;

    public Entrypoint(String libraryPath, String functionName) {
        this.libraryPath = libraryPath;
        this.functionName = functionName;
    }
}
