package unnamed;

public enum EncodingOption {
    DEFAULT
}
