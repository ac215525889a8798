/*
 * Status of a key, as carried by KeyTemplate and PrimitiveEntry.
 */
package unnamed;

public enum KeyStatus { ENABLED, DISABLED, DESTROYED }
