/*
 * Exposes ColorConstants.DEFAULT as an implicitly static final constant to implementers.
 */
package unnamed;

public interface Defaults {
    ColorConstants defaultValue = ColorConstants.DEFAULT;
}
