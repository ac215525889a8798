/*
 * Runnable holding a type code, a target and a payload; when run, it calls one checkout method on
 * the target, with the payload cast to that method's parameter type.
 */
package unnamed;

import com.cashfree.pg.core.api.upi.CFUPIPayment;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

/** Hands a payment outcome to the checkout: 13 a built UPI payment, 16 a failure (response may be null). */
public final class SwitchTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public SwitchTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The cast runs before the switch, so a target that is not the checkout activity throws
        // whatever the type.
        CFDropSeamlessActivity activity = (CFDropSeamlessActivity) target;
        // Any type other than 13 or 16 does nothing.
        switch (type) {
            case 13:
                activity.launchUpiApp((CFUPIPayment) payload);
                break;
            case 16:
                activity.showFailure((CFErrorResponse) payload);
                break;
        }
    }
}
