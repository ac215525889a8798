/*
 * The app list is fixed while the selection can change; the constructor leaves selected null.
 */
package unnamed;

import com.cashfree.pg.core.api.utils.CFUPIApp;

import java.util.List;

/** The UPI apps shown by the checkout and the one selected (null for none). */
public final class UpiAppList {
    public final List<CFUPIApp> apps;
    public CFUPIApp selected;

    public UpiAppList(List<CFUPIApp> apps) {
        this.apps = apps;
    }
}
