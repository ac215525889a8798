/*
 * How a key's output is prefixed, as carried by key templates and entries.
 */
package unnamed;

public enum OutputPrefixType { TINK, LEGACY, RAW, CRUNCHY, UNKNOWN_PREFIX }
