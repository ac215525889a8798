/*
 * Public factory that exposes the package-private StateHolder constructor to code outside the
 * package.
 */
package unnamed;

public final class StateHolders {
    public static StateHolder create(Object initial) {
        return new StateHolder(initial);
    }
}
