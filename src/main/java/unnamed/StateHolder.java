/*
 * Mutable box around one value; only code in this package can construct it, so other callers go
 * through StateHolders.
 */
package unnamed;

public final class StateHolder {
    public Object value;

    StateHolder(Object value) {
        this.value = value;
    }
}
