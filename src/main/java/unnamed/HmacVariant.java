package unnamed;

/** How the key's output is prefixed. */
public enum HmacVariant { TINK, CRUNCHY, NO_PREFIX }
