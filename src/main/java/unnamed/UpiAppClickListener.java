/*
 * Handles taps in the seamless checkout activity: one action id closes checkout, and every other
 * id starts a UPI intent payment for the app picked in the activity's list. The payment branch
 * runs only in the selection state. It records an analytics event, moves the activity to
 * payment-in-progress and stores the initiation data. It then builds the UPI payment from the
 * model's session and posts it to the activity on the UI thread. If the builder rejects its
 * arguments, it posts an error response and a failure event instead.
 */
package unnamed;

import android.view.View;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.upi.CFUPI;
import com.cashfree.pg.core.api.upi.CFUPIPayment;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import java.util.HashMap;
import java.util.Objects;

public final class UpiAppClickListener implements View.OnClickListener {
    /**
     * Zero means close checkout; any other value runs the payment branch.
     */
    public final int actionId;
    public final CFDropSeamlessActivity activity;

    public UpiAppClickListener(CFDropSeamlessActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.closeCheckout();
                return;
            default:
                UpiAppList appList = activity.upiAppList;
                CFUPIApp selectedApp = appList == null ? null : appList.selected;
                // Taps with no selected app, or outside the selection state, fall through and do
                // nothing.
                if (selectedApp != null && activity.seamlessState == SeamlessState.SELECTION) {
                    PaymentInitiationData paymentInitiationData = new PaymentInitiationData(PaymentMode.UPI_INTENT);
                    paymentInitiationData.setName(selectedApp.getDisplayName());
                    paymentInitiationData.setId(selectedApp.getAppId());
                    paymentInitiationData.setImageRawData(selectedApp.getBase64Icon());
                    UserEvents userEvents = UserEvents.UPI_INTENT_CHECKOUT_PAYMENT_INITIATE;
                    // Zero-based index in the shown list, e.g. "2" for the third app; indexOf
                    // yields -1 if the app is not in the list.
                    int position = selectedApp == null ? -1 : appList.apps.indexOf(selectedApp);
                    // The first app in the list counts as the preselected one
                    boolean preselected = selectedApp != null && selectedApp == appList.apps.get(0);
                    // Id and name are added only when non-null, so the event map may hold just
                    // position and preselected.
                    HashMap<String, String> hashMap = new HashMap<>();
                    String appId = selectedApp.getAppId();
                    if (appId != null) {
                        hashMap.put("app_id", appId);
                    }
                    String displayName = selectedApp.getDisplayName();
                    if (displayName != null) {
                        hashMap.put("app_name", displayName);
                    }
                    hashMap.put("position", String.valueOf(position));
                    hashMap.put("preselected", String.valueOf(preselected));
                    AnalyticsUtil.addEvent(userEvents, hashMap);
                    // The state moves to payment-in-progress before the payment is built, so it
                    // has already changed even when the build fails below.
                    activity.updateState(SeamlessState.PAYMENT_IN_PROGRESS);
                    final SeamlessPaymentModel model = activity.paymentModel;
                    final CFDropSeamlessActivity architectureCallback = model.activity;
                    final CFPayment cfPayment = model.payment;
                    CFPersistence instance = CFPersistence.getInstance();
                    String tag = "CFDropSeamlessViewModel";
                    // The initiation data is persisted before the build is attempted, so it is
                    // stored on both the success and the failure path.
                    instance.setPaymentInitiationData(paymentInitiationData);
                    try {
                        // The UPI id is the selected app's id, set on the initiation data above;
                        // the builders throw CFInvalidArgumentException on bad input.
                        CFUPIPayment upiPayment = new CFUPIPayment.CFUPIPaymentBuilder().setSession(cfPayment.getCfSession()).setCfUPI(new CFUPI.CFUPIBuilder().setMode(CFUPI.Mode.INTENT).setUPIID(paymentInitiationData.getId()).build()).build();
                        // The SDK framework and flavour are copied from the model's payment onto
                        // the new UPI payment.
                        upiPayment.setCfsdkFramework(cfPayment.getCfsdkFramework());
                        upiPayment.setCfSDKFlavour(cfPayment.getCfSDKFlavour());
                        Objects.requireNonNull(architectureCallback);
                        // The payment is handed to the activity on the UI thread rather than run
                        // inside this click handler.
                        ThreadUtil.runOnUIThread(new SwitchTask(13, architectureCallback, upiPayment));
                    } catch (CFInvalidArgumentException e) {
                        Analytics.getInstance().log(tag, e.getMessage());
                        String message = e.getMessage();
                        Objects.requireNonNull(architectureCallback);
                        // The message is wrapped as a failed response and then turned into an
                        // error response, which may be null, hence the checks below.
                        CFErrorResponse errorResponse = CFUtil.getResponseFromError(CFUtil.getFailedResponse(message));
                        UserEvents failedEvent = UserEvents.UPI_INTENT_CHECKOUT_PAYMENT_INITIATE_FAILED;
                        HashMap<String, String> failureParams = new HashMap<>();
                        if (errorResponse != null) {
                            String code = errorResponse.getCode();
                            if (code != null) {
                                failureParams.put("code", code);
                            }
                            String errorMessage = errorResponse.getMessage();
                            if (errorMessage != null) {
                                failureParams.put("message", errorMessage);
                            }
                        }
                        AnalyticsUtil.addEvent(failedEvent, failureParams);
                        // The failure is delivered to the activity on the UI thread, even when the
                        // error response is null.
                        ThreadUtil.runOnUIThread(new SwitchTask(16, architectureCallback, errorResponse));
                    }
                }
                return;
        }
    }
}
