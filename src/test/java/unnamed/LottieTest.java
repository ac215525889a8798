/*
 * Robolectric tests of the built-in Lottie player: the bundled loader's playback speed and
 * drawing, a failed load, rendering of groups, paths, gradients, parent layers, hidden layers and
 * mattes, parser rejection of unsupported features, gradient alpha stops, transform matrices and
 * keyframe interpolation. The helpers build composition JSON from strings whose single quotes
 * become double quotes, so nested JSON reads easily in Java literals. draw lays out a view and
 * renders it into a fresh bitmap; idleFrames advances the main looper in 67 ms steps, about two
 * frames each at 30 fps.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.ViewGroup;

import com.cashfree.pg.R;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.ui.hidden.lottie.CFLottieView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LottieTest {
    /**
     * Every single quote becomes a double quote, so input must not contain real apostrophes.
     */
    static JSONObject js(String s) throws Exception { return new JSONObject(s.replace('\'', '"')); }
    /**
     * A static property: a is 0 and k holds the value.
     */
    static String v(String k) { return "{'a':0,'k':" + k + "}"; }
    /**
     * A rectangle item with centre p, size s and corner radius 0.
     */
    static String rc(String p, String s) { return "{'ty':'rc','p':" + v(p) + ",'s':" + v(s) + ",'r':" + v("0") + "}"; }
    /**
     * The leading comma means it always follows another item in a shapes list; opacity is fixed at
     * 100.
     */
    static String fl(String c) { return ",{'ty':'fl','c':" + v(c) + ",'o':" + v("100") + "}"; }
    /**
     * A shape layer showing frames 0 to 10 with an empty transform; extra comes after the
     * defaults, so tests use it to replace keys such as ty, ip or ks.
     */
    static String layer(int ind, String extra, String shapes) {
        return "{'ty':4,'ind':" + ind + ",'ip':0,'op':10,'ks':{},'shapes':[" + shapes + "]" + extra + "}";
    }
    static String comp(String root, String layers) {
        // A 100x100 comp at 30 fps over frames 0 to 10; it swaps the quotes itself before parse
        // sees it.
        return ("{'w':100,'h':100,'fr':30,'ip':0,'op':10,'layers':[" + layers + "]" + root + "}").replace('\'', '"');
    }
    static CFLottieView view() { return new CFLottieView(Robolectric.buildActivity(Activity.class).setup().get()); }
    static Bitmap draw(CFLottieView view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, w, h);
        view.draw(new Canvas(bmp));
        return bmp;
    }
    /**
     * 67 ms per step, about two frames at 30 fps.
     */
    static void idleFrames(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(67));
    }

    @Test
    public void bundledAnimationPlaysAndDraws() {
        // Pausing the choreographer shadow ties frames to the looper clock that idleFrames
        // advances.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CFLottieView view = new CFLottieView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(240, 80));
        view.setAnimation(R.raw.cf_loader);
        idleFrames(3);
        // Progress is counted in frames; the first three steps let playback start before the
        // baseline is read.
        float start = view.progress;
        // Five steps of 67 ms is 335 ms, about 10 frames at 30 fps, so the delta must be 10 within
        // half a frame.
        idleFrames(5);
        assertEquals(10f, view.progress - start, 0.5f); // 30 fps

        view.progress = 20f; // 120x40 dots at x 30/60/90, scaled by 3 around the view centre
        // Drawing uses the progress field as set, without a looper step.
        Bitmap bmp = draw(view, 240, 80);
        assertEquals(ShapeParser.toArgb(1f, 0.2f, 0.6f, 1f), bmp.getPixel(120, 40)); // middle dot, opaque
        assertEquals(77, Color.alpha(bmp.getPixel(30, 40)), 1);                     // left dot at 30%
        assertEquals(0, bmp.getPixel(75, 40));                                       // between dots
    }

    @Test
    public void failedLoadLeavesViewBlankAndReports() {
        // Cleared so that the first analytics entry is this failure.
        ShadowLog.clear();
        CFLottieView view = view();
        // A valid animation first, then an id whose load must fail; the blank draw shows that the
        // failure also drops the earlier animation.
        view.setAnimation(R.raw.cf_loader);
        view.setAnimation(0x7f0e0fff);
        // Equality with a new transparent bitmap shows that nothing was drawn.
        assertTrue(draw(view, 50, 50).sameAs(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        String log = ShadowLog.getLogsForTag(AnalyticsUtil.TAG).get(0).msg;
        // The failure is reported in the load phase, with a NotFound error and no animation name.
        assertTrue(log, log.matches("LOTTIE_ANIMATION_FAILED \\{animation_name=null, error=.*NotFound.*, phase=load}"));
    }

    @Test
    public void drawsGroupsPathsGradientsParentsAndMattes() throws Exception {
        // All tangents are zero, so the square's edges are straight lines.
        String zeros = "[[0,0],[0,0],[0,0],[0,0]]";
        // A closed square from (60, 70) to (90, 90).
        String square = "{'ty':'sh','ks':" + v("{'v':[[60,70],[90,70],[90,90],[60,90]],'i':" + zeros
                + ",'o':" + zeros + ",'c':true}") + "}";
        // A linear gradient from x 60 to x 90 with two stops, red at 0 and blue at 1.
        String gradient = ",{'ty':'gf','s':" + v("[60,0]") + ",'e':" + v("[90,0]") + ",'o':" + v("100")
                + ",'g':{'p':2,'k':" + v("[0,1,0,0,1,0,0,1]") + "}}";
        CFLottieView view = view();
        String black = rc("[50,50]", "[100,100]") + fl("[0,0,0]"); // on top, but not shown at frame 0
        // Layers are listed top first. Layer 7 starts at frame 5 and layer 8 is hidden, so neither
        // draws. Layer 1 is a matte source over x 0 to 50 in the top 20 rows, and layer 2 below it
        // uses it for its red strip. Layer 3 is a null layer at x 30 parenting layer 4, whose
        // group moves a 20-wide blue rect to y 50. Layer 5 holds the gradient square, and layer 6
        // a small white square over a full green rect.
        view.setComposition(LottieComposition.parse(comp("", layer(7, ",'ip':5", black) + ","
                + layer(8, ",'hd':true", black) + "," + layer(1, ",'td':1", rc("[25,10]", "[50,20]") + fl("[1,1,1]"))
                + "," + layer(2, ",'tt':1", rc("[50,10]", "[100,20]") + fl("[1,0,0]"))
                + "," + layer(3, ",'ty':3,'ks':{'p':" + v("[30,0]") + "}", "")
                + "," + layer(4, ",'parent':3", "{'ty':'gr','it':[" + rc("[10,0]", "[20,20]")
                        + fl("[0,0,1]") + ",{'ty':'tr','p':" + v("[0,50]") + "}]}")
                + "," + layer(5, "", square + gradient)
                + "," + layer(6, "", rc("[85,30]", "[9,9]") + fl("[1,1,1]")
                        + "," + rc("[50,50]", "[100,100]") + fl("[0,1,0]")))));
        Bitmap bmp = draw(view, 100, 100);
        assertEquals(Color.RED, bmp.getPixel(25, 10));   // kept by the matte
        assertEquals(Color.GREEN, bmp.getPixel(75, 10)); // outside the matte
        assertEquals(Color.BLUE, bmp.getPixel(40, 50));  // parent 30 + rect 10, group at y 50
        assertEquals(Color.GREEN, bmp.getPixel(15, 50));  // a fill covers only the shapes before it
        assertEquals(Color.WHITE, bmp.getPixel(85, 30)); // and draws above later fills
        // At x 62 and x 88 the samples sit near either end of the 60 to 90 gradient, so the left
        // is mostly red and the right mostly blue.
        int left = bmp.getPixel(62, 80), right = bmp.getPixel(88, 80);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 55);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 55);
    }

    @Test
    public void parseRejectsUnsupportedContent() throws Exception {
        // Each row splits on the bar into root extras, layer extras, shapes and an expected
        // message fragment; the last field is never empty, so split keeps all four.
        String[] cases = { // root | layer | shapes | message
            ",'ddd':1|||3D",
            "|,'ks':{'r':{'a':0,'k':0,'x':'time'}}||expression",
            "|,'ks':{'p':{'a':0,'k':[0,0],'to':[0,1,0]}}||motion path",
            "|,'hasMask':true||mask",
            "|,'tm':{}||time remap",
            "|,'ks':{'sk':{'a':0,'k':5}}||skew",
            "||{'ty':'gr','it':[{'ty':'tr','sk':{'a':1,'k':0}}]}|skew",
            "|,'ks':{'p':{'s':true}}||split position",
            "|,'ty':0||layer type 0",
            "|,'tt':3||matte mode 3",
            "|,'tt':1||Missing matte source",
            "|,'parent':7||Missing parent",
            "|,'parent':2},{'ty':3,'ind':2,'ip':0,'op':10,'ks':{},'parent':1||Circular",
            ",'w':0|||Invalid size",
            ",'fr':0|||Invalid frame rate",
            ",'op':0|||Invalid play range",
            "||{'ty':'gf','t':2}|radial gradient",
            "||{'ty':'gf','g':{'p':2,'k':{'a':1,'k':[]}}}|animated gradient",
            "||{'ty':'sh','ks':{'a':1,'k':[]}}|animated path",
            "||{'ty':'mm','mm':3}|merge mode 3",
            "||{'ty':'gr','it':[{'ty':'el'}]}|shape item 'el'",
            "|,'ks':5||Malformed",
        };
        for (String row : cases) {
            String[] c = row.split("\\|");
            try {
                // Every case is layer 1 in the default comp; the circular case closes layer 1
                // early and adds a null layer 2, each naming the other as parent.
                LottieComposition.parse(comp(c[0], layer(1, c[1], c[2])));
                // fail throws AssertionError, which the catch does not take, so a parse that
                // succeeds fails the test with the expected message.
                fail(c[3]);
            } catch (LottieParseException e) {
                // Only a substring of the message is checked.
                assertTrue(c[3] + " / " + e.getMessage(), e.getMessage().contains(c[3]));
            }
        }
    }

    @Test
    public void gradientAlphaStops() throws Exception {
        // Three colour stops, red at 0, green at 0.5 and blue at 1; %s can append alpha stops of 0
        // at 0.25 and 1 at 0.75.
        String g = "{'ty':'gf','s':" + v("[0,0]") + ",'e':" + v("[1,0]") + ",'o':" + v("100")
                + ",'g':{'p':3,'k':" + v("[0,1,0,0, 0.5,0,1,0, 1,0,0,1%s]") + "}}";
        GradientFill fill = (GradientFill) ShapeParser.parseShapeItem(js(String.format(g, ", 0.25,0, 0.75,1")));
        // Alpha is sampled at each colour stop: position 0 holds the first alpha, 0; position 0.5
        // is halfway between 0.25 and 0.75, giving 0.5, and 0.5 times 255 is 127.5, stored as
        // 0x7F; position 1 holds the last alpha, 1.
        assertArrayEquals(new int[]{0x00FF0000, 0x7F00FF00, 0xFF0000FF}, fill.colors);
        fill = (GradientFill) ShapeParser.parseShapeItem(js(String.format(g, "")));
        // Without alpha stops every colour is opaque.
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}, fill.colors);
    }

    @Test
    public void getMatrixTranslatesRotatesScalesAroundAnchor() throws Exception {
        Matrix3 m = ShareHelper.fromJson(js("{'a':" + v("[10,0]") + ",'p':" + v("[50,20]")
                + ",'s':" + v("[200,100]") + ",'r':" + v("90") + "}")).getMatrix(0f);
        // The anchor moves to the origin, then scale 2 by 1, a 90 degree rotation and a move to
        // the position: rotation times scale is [[0,-1],[2,0]], and the translation is (50,20)
        // minus that times (10,0), which is (50,0).
        assertArrayEquals(new float[]{0, -1, 50, 2, 0, 0},
                new float[]{m.scaleX, m.skewX, m.translateX, m.skewY, m.scaleY, m.translateY}, 1e-4f);
    }

    @Test
    public void keyframesInterpolateLinearlyAndHold() throws Exception {
        // Keyframes at frames 10, 20 and 30.
        AnimatableValue value = AnimatableValue.fromJson(
                js("{'a':1,'k':[{'t':10,'s':[0,100]},{'t':20,'s':[50,0]},{'t':30,'s':[60,0]}]}"));
        // Before the first keyframe the first value holds, and after the last the last value
        // holds.
        assertArrayEquals(new float[]{0, 100}, value.valuesAt(0f), 0f);
        // Frame 15 is halfway from (0,100) to (50,0), giving (25,50); frame 25 is halfway from
        // (50,0) to (60,0), giving (55,0).
        assertArrayEquals(new float[]{25, 50}, value.valuesAt(15f), 1e-4f);
        assertArrayEquals(new float[]{55, 0}, value.valuesAt(25f), 1e-4f);
        assertArrayEquals(new float[]{60, 0}, value.valuesAt(99f), 0f);
    }
}
