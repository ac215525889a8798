/*
 * Maps each LocationAccuracy constant's position to a fixed case number from 1 to 6, so code can
 * switch on accuracy by ordinal. The table is filled once, when the class initializes.
 */
package unnamed;

/**
 * Switch map over the {@link LocationAccuracy} constants.
 */
public abstract class LocationPriorityMap {
  public static final int[] $SwitchMap$unnamed$LocationAccuracy = new int[LocationAccuracy.values().length];

  static {
    // Each assignment has its own try block, so a constant missing at run time is skipped and its
    // slot stays 0 while the other slots are still filled.
    try {
      $SwitchMap$unnamed$LocationAccuracy[LocationAccuracy.lowest.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$LocationAccuracy[LocationAccuracy.low.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$LocationAccuracy[LocationAccuracy.high.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$LocationAccuracy[LocationAccuracy.best.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$LocationAccuracy[LocationAccuracy.bestForNavigation.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$LocationAccuracy[LocationAccuracy.medium.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
