package unnamed;

public enum ColorConstants {
    DEFAULT
}
