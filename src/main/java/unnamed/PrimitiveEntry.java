/*
 * Holds one key's primitive in two forms, together with its output prefix bytes, status, prefix
 * type, id, type name and key object. All fields are stored as given, the prefix array included.
 */
package unnamed;

public final class PrimitiveEntry {
    public final Object fullPrimitive;
    public final Object primitive;
    public final byte[] prefix;
    public final KeyStatus status;
    public final OutputPrefixType outputPrefixType;
    public final int keyId;
    public final String keyType;
    public final Object key;

    public PrimitiveEntry(Object fullPrimitive, Object primitive, byte[] prefix, KeyStatus status,
            OutputPrefixType outputPrefixType, int keyId, String keyType, Object key) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        this.prefix = prefix;
        this.status = status;
        this.outputPrefixType = outputPrefixType;
        this.keyId = keyId;
        this.keyType = keyType;
        this.key = key;
    }
}
