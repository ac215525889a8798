/*
 * Robolectric tests of the seamless checkout and helpers around it: choosing an app and paying,
 * failure on a blank app id or a missing session, layout with many apps, closing, base64 image
 * decoding for a view, pay-later logo lookup and device info. checkout() installs Alpha then Beta
 * and starts with session S1 and order O1. lastEvent reads the newest analytics log entry, so each
 * assertion on it must follow the action that logged. Several tests drain the main looper, because
 * pay posts the app launch or the return to selection instead of acting at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cashfree.pg.R;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.utils.CFBitmapUtil;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest {

    /**
     * Rows follow install order, so Alpha is row 0 and the default selection, and Beta is row 1.
     */
    private static CFDropSeamlessActivity checkout() {
        CheckoutLauncher.installUpiApp("com.alpha", "Alpha", Color.RED);
        CheckoutLauncher.installUpiApp("com.beta", "Beta", Color.BLUE);
        return CheckoutLauncher.start("S1", "O1");
    }

    /**
     * Takes the final entry; with nothing logged, get(-1) throws and the test fails.
     */
    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AnalyticsUtil.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void paysWithTheSelectedApp() {
        CFDropSeamlessActivity activity = checkout();
        // Each row is a ViewGroup with the icon ImageView at child 0 and the label TextView at
        // child 1.
        ViewGroup beta = (ViewGroup) activity.appRows.getChildAt(1);
        assertEquals("Beta", ((TextView) beta.getChildAt(1)).getText().toString());
        Bitmap icon = ((BitmapDrawable) ((ImageView) beta.getChildAt(0)).getDrawable()).getBitmap();
        // The centre of the rendered icon must be Beta's solid colour, which shows that the
        // drawable installed for com.beta reached its row.
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // Before any click the first app is preselected.
        assertEquals("com.alpha", activity.upiAppList.selected.getAppId());

        // Beta is picked by hand, so the logged initiation records position 1 and
        // preselected=false.
        beta.performClick();
        activity.payButton.performClick();
        assertEquals("UPI_INTENT_CHECKOUT_PAYMENT_INITIATE {app_id=com.beta, app_name=Beta, position=1,"
                + " preselected=false}", lastEvent());
        // Right after pay, the state is in progress, the button is off, the loader shows and the
        // app id is persisted, yet nothing has started, because the launch is posted.
        assertEquals(SeamlessState.PAYMENT_IN_PROGRESS, activity.seamlessState);
        assertFalse(activity.payButton.isEnabled());
        assertEquals(View.VISIBLE, activity.loader.getVisibility());
        assertEquals("com.beta", CFPersistence.getInstance().getPaymentInitiationData().getId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Draining the looper delivers the posted launch: a VIEW intent aimed at the chosen
        // package.
        shadowOf(Looper.getMainLooper()).idle();
        Intent upi = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        assertEquals("com.beta", upi.getPackage());
        Uri uri = upi.getData();
        assertEquals("upi://pay", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals("O1", uri.getQueryParameter("order_id"));
        assertEquals("S1", uri.getQueryParameter("payment_session_id"));
    }

    @Test
    public void anAppWithoutIdFailsBackToSelection() {
        // Installed before the two normal apps, so the blank-id app becomes row 0, which the test
        // then selects.
        CheckoutLauncher.installUpiApp("", "Broken", Color.GREEN);
        CFDropSeamlessActivity activity = checkout();
        activity.appRows.getChildAt(0).performClick();
        activity.payButton.performClick();
        // The failure is logged synchronously during the pay click.
        assertEquals("UPI_INTENT_CHECKOUT_PAYMENT_INITIATE_FAILED {code=request_failed,"
                + " message=The UPI id is missing.}", lastEvent());
        // The blank id is still persisted as the initiation data.
        assertEquals("", CFPersistence.getInstance().getPaymentInitiationData().getId());
        // Once the looper drains, the checkout is back in selection with pay enabled, the message
        // shown and nothing launched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SeamlessState.SELECTION, activity.seamlessState);
        assertTrue(activity.payButton.isEnabled());
        assertEquals(View.VISIBLE, activity.messageView.getVisibility());
        assertEquals("The UPI id is missing.", activity.messageView.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A failure JSON that can't be read gives no response, and the generic message is shown.
        assertNull(CFUtil.getResponseFromError("not json"));
        // Runs the failure branch directly on this thread with the null response that
        // getResponseFromError returned above.
        new SwitchTask(16, activity, null).run();
        assertEquals(activity.getString(R.string.cf_payment_failed), activity.messageView.getText().toString());
    }

    @Test
    public void withoutSessionNothingIsPaid() {
        CheckoutLauncher.installUpiApp("com.alpha", "Alpha", Color.RED);
        // Null session and order extras: even after the looper drains, pay starts nothing and
        // shows the missing-session message.
        CFDropSeamlessActivity activity = CheckoutLauncher.start(null, null);
        activity.payButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("The session is missing.", activity.messageView.getText().toString());
    }

    @Test
    public void payIsReachableWithManyApps() {
        // Nine extra apps give a long list; the test passes only if the pay button can still be
        // brought on screen.
        for (int i = 0; i < 9; i++) {
            CheckoutLauncher.installUpiApp("com.app" + i, "App " + i, Color.RED);
        }
        Button pay = CheckoutLauncher.start("S1", "O1").payButton;
        // Asks the ancestors to scroll the whole button into view immediately, then checks that
        // some part of it is visible.
        pay.requestRectangleOnScreen(new Rect(0, 0, pay.getWidth(), pay.getHeight()), true);
        assertTrue(pay.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void closeFinishes() {
        CFDropSeamlessActivity activity = checkout();
        // Close must finish the activity.
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decodesBase64ImagesForTheirView() {
        // A 400x300 source decoded for a 100x75 view must come back at exactly the view's size, a
        // fourfold downscale on both axes.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new LinearLayout.LayoutParams(100, 75));

        Bitmap decoded = CFBitmapUtil.decodeBase64ForView(base64, view);
        assertEquals(100, decoded.getWidth());
        assertEquals(75, decoded.getHeight());
        // (50, 37) lies inside the 100x75 result, and a solid source keeps its colour through
        // scaling.
        assertEquals(Color.MAGENTA, decoded.getPixel(50, 37));

        // Null input, invalid base64, valid base64 that is not an image, and a null view each give
        // null rather than an exception.
        assertNull(CFBitmapUtil.decodeBase64ForView(null, view));
        assertNull(CFBitmapUtil.decodeBase64ForView("@@@@", view));
        assertNull(CFBitmapUtil.decodeBase64ForView("aGVsbG8=", view)); // "hello": not an image
        assertNull(CFBitmapUtil.decodeBase64ForView(base64, null));
    }

    @Test
    public void payLaterLogos() {
        String base = "https://cashfreelogo.cashfree.com/assets_images/pg/paylater/128/";
        // Provider names map to fixed file names under one base: the full product name matches,
        // flexipay maps to hdfc, and Simpl keeps its capital letter.
        assertEquals(base + "kotak.png", PayLaterProvider.getLogoUrl("Kotak PayLater"));
        assertEquals(base + "hdfc.png", PayLaterProvider.getLogoUrl("flexipay"));
        assertEquals(base + "Simpl.png", PayLaterProvider.getLogoUrl("Simpl"));
    }

    @Test
    public void deviceInfoAsJsonAndMap() throws Exception {
        // Six fields, and each map value must equal the string form of the same JSON key, so the
        // two views agree.
        DeviceContext device = new DeviceInfo();
        JSONObject json = device.toJSON();
        Map<String, String> map = device.toMap();
        assertEquals(6, json.length());
        assertEquals(6, map.size());
        for (String key : map.keySet()) {
            assertEquals(key, map.get(key), String.valueOf(json.get(key)));
        }
        assertEquals("Android", map.get("name"));
        assertEquals("os", map.get("type"));
        assertEquals(Build.VERSION.RELEASE, map.get("version"));
        assertEquals(Build.ID, map.get("build"));
        assertEquals(System.getProperty("os.version"), map.get("kernel_version"));
        // In the JSON, rooted is a real Boolean; the map holds its string form, as the loop above
        // checks.
        assertTrue(json.get("rooted") instanceof Boolean);
    }
}
