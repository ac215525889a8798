/*
 * Bundles two references for the checkout flow; nothing here starts the payment or reports to the
 * activity.
 */
package unnamed;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

/** The checkout's payment and the activity that receives its outcome. */
public final class SeamlessPaymentModel {
    public final CFDropSeamlessActivity activity;
    public final CFPayment payment;

    public SeamlessPaymentModel(CFDropSeamlessActivity activity, CFPayment payment) {
        this.activity = activity;
        this.payment = payment;
    }
}
