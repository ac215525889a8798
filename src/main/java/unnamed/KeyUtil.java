/*
 * Builds the serialized form of a key from its parts. serialize is the way in from outside the
 * package, since the Serialization constructor is package-private.
 */
package unnamed;

public final class KeyUtil {
    /** A key in serialized form; idRequirement is null when the key carries no id prefix. */
    public static final class Serialization {
        public final String typeUrl;
        /**
         * Kept as given, not copied.
         */
        public final byte[] value;
        public final KeyTemplate.MaterialType materialType;
        public final OutputPrefixType outputPrefixType;
        /**
         * Boxed so that null can stand for no id; Registry.parseKey passes it on unchanged.
         */
        public final Integer idRequirement;

        Serialization(String typeUrl, byte[] value, KeyTemplate.MaterialType materialType,
                OutputPrefixType outputPrefixType, Integer idRequirement) {
            this.typeUrl = typeUrl;
            this.value = value;
            this.materialType = materialType;
            this.outputPrefixType = outputPrefixType;
            this.idRequirement = idRequirement;
        }
    }

    public static Serialization serialize(String typeUrl, byte[] value, KeyTemplate.MaterialType materialType,
            OutputPrefixType outputPrefixType, Integer idRequirement) {
        return new Serialization(typeUrl, value, materialType, outputPrefixType, idRequirement);
    }
}
