/*
 * A shared instance turns a key serialization into a ParsedKey by copying only its type URL and id
 * requirement; the bytes, material type and prefix type are not read.
 */
package unnamed;

public final class Registry {
    public static final Registry instance = new Registry();

    /** What identifies a parsed key: its type and the id its output must carry (null for none). */
    public static final class ParsedKey {
        public final String typeUrl;
        public final Integer idRequirement;

        ParsedKey(String typeUrl, Integer idRequirement) {
            this.typeUrl = typeUrl;
            this.idRequirement = idRequirement;
        }
    }

    public ParsedKey parseKey(KeyUtil.Serialization serialization) {
        return new ParsedKey(serialization.typeUrl, serialization.idRequirement);
    }
}
