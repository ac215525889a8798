/*
 * Receives an int value per dispatch; its meaning is left to implementations.
 */
package unnamed;

public interface EventNotifier {
    void dispatch(int value);
}
