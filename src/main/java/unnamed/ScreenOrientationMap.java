/*
 * Maps each DeviceOrientation constant's position to a case number from 1 to 4 when the class
 * initializes. The table is built in a local array and assigned to the field only when complete.
 */
package unnamed;

/**
 * Switch map over the {@link DeviceOrientation} constants.
 */
public abstract class ScreenOrientationMap {
  public static final int[] $SwitchMap$unnamed$DeviceOrientation;

  static {
    int[] values = new int[DeviceOrientation.values().length];
    // A constant missing at run time raises NoSuchFieldError, which is skipped, leaving its slot
    // 0.
    try {
      values[DeviceOrientation.PORTRAIT_UP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      values[DeviceOrientation.PORTRAIT_DOWN.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      values[DeviceOrientation.LANDSCAPE_LEFT.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      values[DeviceOrientation.LANDSCAPE_RIGHT.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$DeviceOrientation = values;
  }
}
