/*
 * Describes one key of a key set: its status, id, output prefix type and key data, the last
 * bundling a type URL, serialized bytes and material kind. Every value is set in the constructor
 * and read through accessors, and nothing is validated.
 */
package unnamed;

/** One key of a key set, as handed to addPrimitive. */
public final class KeyTemplate {
    public enum MaterialType { SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE }

    /** The key material: its type URL, serialized value and kind. */
    public static final class KeyData {
        private final String typeUrl;
        private final byte[] value;
        private final MaterialType materialType;

        public KeyData(String typeUrl, byte[] value, MaterialType materialType) {
            this.typeUrl = typeUrl;
            this.value = value;
            this.materialType = materialType;
        }

        public String typeUrl() { return typeUrl; }
        /**
         * Returns the same array that was passed in, not a copy, so a change by either side shows
         * through.
         */
        public byte[] value() { return value; }
        public MaterialType materialType() { return materialType; }
    }

    private final KeyStatus status;
    private final int keyId;
    private final OutputPrefixType outputPrefixType;
    private final KeyData keyData;

    public KeyTemplate(KeyStatus status, int keyId, OutputPrefixType outputPrefixType, KeyData keyData) {
        this.status = status;
        this.keyId = keyId;
        this.outputPrefixType = outputPrefixType;
        this.keyData = keyData;
    }

    public KeyStatus status() { return status; }
    public int keyId() { return keyId; }
    public OutputPrefixType outputPrefixType() { return outputPrefixType; }
    public KeyData keyData() { return keyData; }
}
