/*
 * Robolectric helper and demo run for the seamless checkout activity. installUpiApp registers a
 * fake package that resolves the activity's UPI pay intent, with a label and an oval icon, and
 * every caller installs its apps before calling start. start builds the activity with session and
 * order extras and drives it through setup. launch installs two apps, starts the checkout, renders
 * the window's decor view into a bitmap, saves it as a PNG, and prints the file path, the session,
 * the order and the apps the checkout listed.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** Starts the checkout on a Robolectric device with two UPI apps and writes target/checkout.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutLauncher {

    /** Installs an app that opens upi://pay, with a label and a solid disc icon of that colour. */
    public static void installUpiApp(String packageName, String label, int color) {
        // The oval filled with one colour gives a disc, so a test can check the icon's centre
        // pixel against that colour.
        ShapeDrawable icon = new ShapeDrawable(new OvalShape());
        icon.getPaint().setColor(color);
        icon.setIntrinsicWidth(96);
        icon.setIntrinsicHeight(96);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        // Resource id 1 must match the id passed to addDrawableResolution below, or the icon will
        // not resolve for this package.
        info.iconResourceId = 1;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addDrawableResolution(packageName, 1, icon);
        // The app only resolves for a VIEW intent with the activity's UPI_PAY data, so it answers
        // only that query.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, CFDropSeamlessActivity.UPI_PAY), info);
    }

    public static CFDropSeamlessActivity start(String session, String order) {
        Intent intent = new Intent().putExtra(CFDropSeamlessActivity.EXTRA_PAYMENT_SESSION_ID, session)
                .putExtra(CFDropSeamlessActivity.EXTRA_ORDER_ID, order);
        // setup drives the activity through its creation and resume callbacks before get returns
        // it.
        return Robolectric.buildActivity(CFDropSeamlessActivity.class, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        installUpiApp("com.example.alphapay", "Alpha Pay", 0xFF2E7D32);
        installUpiApp("com.example.betaupi", "Beta UPI", 0xFFEF6C00);
        // System properties override the session and order, with demo values as the fallback.
        String session = System.getProperty("session", "session_demo");
        String order = System.getProperty("order", "order_demo");
        CFDropSeamlessActivity activity = start(session, order);
        View decor = activity.getWindow().getDecorView();
        // The qualifiers fix the screen at 360 by 640 dp at xhdpi (2 px per dp), and that sets the
        // decor's pixel size.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/checkout.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png);
        System.out.println("Session " + session + ", order " + order + "; UPI apps:");
        // Lists what the activity itself collected, in its order, rather than what was installed.
        for (CFUPIApp app : activity.upiAppList.apps) {
            System.out.println("  " + app.getDisplayName() + " (" + app.getAppId() + ")");
        }
    }
}
