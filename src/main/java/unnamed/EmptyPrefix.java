package unnamed;

public final class EmptyPrefix {
    public static final byte[] BYTES = new byte[0];
}
