/*
 * Carries one untyped value; readers must cast it to the type they expect.
 */
package unnamed;

/** Holds one value for the share: the file provider's authority or the PendingIntent flag. */
public final class NotificationSupplier {
    public final Object value;

    public NotificationSupplier(Object value) {
        this.value = value;
    }
}
