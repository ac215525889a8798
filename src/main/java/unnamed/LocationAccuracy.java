/*
 * Levels of requested location accuracy, declared from lowest up to bestForNavigation.
 */
package unnamed;

public enum LocationAccuracy {
    lowest, low, medium, high, best, bestForNavigation
}
