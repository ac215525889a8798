/*
 * Robolectric tests of small helpers, each checked only by what it outputs or changes. The tests
 * cover CallbackTask dispatch by type and DelegateSetupListener's order of install, state
 * consumption and create. They also cover encoders that throw on any input, ordinal-indexed switch
 * maps, thread priorities mapped from Android priorities, content insertion into an EditText, and
 * TickGuard's offset check.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void callbackTaskNotifiesByType() {
        List<String> got = new ArrayList<>();
        // With a holder, run hands the value 7 to the holder's callback.
        new CallbackTask(new CallbackHolder(r -> got.add("result " + r)), 7, 0).run();
        // A holder with a null callback produces nothing and throws nothing.
        new CallbackTask(new CallbackHolder(null), 7, 0).run();
        // An EventNotifier gets the first number, 3.
        new CallbackTask((EventNotifier) v -> got.add("event " + v), 3, 5).run();
        List<CallbackListener> init = new ArrayList<>();
        init.add(() -> got.add("init"));
        CallbackTask once = new CallbackTask(init, 1, null);
        // This listener is appended after construction and never runs, as the expected list shows.
        init.add(() -> got.add("added later"));
        once.run();
        // Type 2 calls nothing visible on these listeners, but it casts each element, so a String
        // element throws ClassCastException.
        new CallbackTask(init, 2, null).run();
        assertEquals(List.of("result 7", "event 3", "init"), got);
        List<Object> wrong = new ArrayList<>(List.of("not a listener"));
        assertThrows(ClassCastException.class, () -> new CallbackTask(wrong, 2, null).run());
    }

    @Test
    public void delegateSetupInstallsConsumesThenCreates() {
        Bundle restored = new Bundle();
        Bundle appcompat = new Bundle();
        restored.putBundle("androidx:appcompat", appcompat);
        restored.putBundle("other", new Bundle());
        SavedStateRegistry registry = new SavedStateRegistry(restored);
        List<String> calls = new ArrayList<>();
        AppCompatDelegate delegate = new AppCompatDelegate() {
            public void installViewFactory() {
                // Records whether the appcompat state is still in the bundle when the view factory
                // is installed.
                calls.add("install " + restored.containsKey("androidx:appcompat"));
            }

            public void onCreate(Bundle state) {
                // By onCreate the key has been consumed, and the state passed in is that same
                // appcompat bundle.
                calls.add("create " + restored.containsKey("androidx:appcompat") + " " + (state == appcompat));
            }
        };
        new DelegateSetupListener(new AppCompatHost() {
            public AppCompatDelegate getDelegate() {
                return delegate;
            }

            public SavedStateRegistry getSavedStateRegistry() {
                return registry;
            }
        }).onContextAvailable(null);
        // Install runs first, while the state is still saved; then the state is consumed and
        // passed to onCreate.
        assertEquals(List.of("install true", "create false true"), calls);
        // Only the appcompat entry is consumed; other keys stay.
        assertTrue(restored.containsKey("other"));
    }

    @Test
    public void encodersRejectEveryInput() {
        ObjectEncoderContext ctx = new ObjectEncoderContext() {};
        for (ObjectEncoder e : new ObjectEncoder[] {SingleEventEncoder.INSTANCE,
                TripleEventEncoder.INSTANCE, QuadEventEncoder.INSTANCE}) {
            assertThrows(NullPointerException.class, () -> e.encode(null, ctx));
            // A real Event still fails the cast, so none of the three encoders accepts the inputs
            // tried here.
            assertThrows(ClassCastException.class, () -> e.encode(new Event(), ctx));
        }
    }

    @Test
    public void switchMaps() {
        int[] a = LocationPriorityMap.$SwitchMap$unnamed$LocationAccuracy;
        int[] o = ScreenOrientationMap.$SwitchMap$unnamed$DeviceOrientation;
        // Ordinals map to 1 through 6 in this listed order, so medium gets 6 even though it reads
        // between low and high.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, new int[] {a[LocationAccuracy.lowest.ordinal()],
                a[LocationAccuracy.low.ordinal()], a[LocationAccuracy.high.ordinal()],
                a[LocationAccuracy.best.ordinal()], a[LocationAccuracy.bestForNavigation.ordinal()],
                a[LocationAccuracy.medium.ordinal()]});
        assertArrayEquals(new int[] {1, 2, 3, 4}, new int[] {o[DeviceOrientation.PORTRAIT_UP.ordinal()],
                o[DeviceOrientation.PORTRAIT_DOWN.ordinal()], o[DeviceOrientation.LANDSCAPE_LEFT.ordinal()],
                o[DeviceOrientation.LANDSCAPE_RIGHT.ordinal()]});
    }

    @Test
    public void threadPrioritiesFollowAndroidPriority() throws Exception {
        // Android priorities map to Java ones: 19 gives 1, 0 gives 5, 10 gives 4, and -8 gives 10.
        assertEquals(Thread.MIN_PRIORITY, new PriorityThreadFactory(19, Thread::new).newThread(() -> {}).getPriority());
        assertEquals(Thread.NORM_PRIORITY, new PriorityThreadFactory(0, Thread::new).newThread(() -> {}).getPriority());
        assertEquals(4, new PriorityThreadFactory(10, Thread::new).newThread(() -> {}).getPriority());
        int[] seen = new int[1];
        Thread t = new PriorityThreadFactory(-8, Thread::new)
                .newThread(() -> seen[0] = Process.getThreadPriority(Process.myTid()));
        assertEquals(Thread.MAX_PRIORITY, t.getPriority());
        t.start();
        t.join();
        assertEquals(-8, seen[0]);
    }

    @Test
    public void receiveContentInsertsItems() {
        SpannableString bold = new SpannableString("X");
        bold.setSpan(new StyleSpan(1), 0, 1, 0);
        ClipData clip = new ClipData("c", new String[] {"text/plain"}, new ClipData.Item(bold));
        clip.addItem(new ClipData.Item("Y"));
        for (int flags = 0; flags < 2; flags++) {
            EditText view = new EditText(RuntimeEnvironment.getApplication());
            view.setText("ab");
            // The caret sits between a and b, so the items go in there.
            view.setSelection(1);
            // Source 1 is handled fully, so null is returned and nothing is left over.
            assertNull(ReceiveContentCompat.receiveContent(view, new ContentInfo(new ClipDataPayload(clip, 1, flags))));
            // The two items are joined by a newline: a + X\nY + b.
            assertEquals("aX\nYb", view.getText().toString());
            // Flag 0 keeps the bold span on X, while flag 1 inserts plain text.
            assertEquals(flags == 0 ? 1 : 0, view.getText().getSpans(0, 5, StyleSpan.class).length);
        }
        EditText view = new EditText(RuntimeEnvironment.getApplication());
        ContentInfo fromSource2 = new ContentInfo(new ClipDataPayload(clip, 2, 0));
        // Source 2 is not handled: the same object comes back and the view stays empty.
        assertSame(fromSource2, ReceiveContentCompat.receiveContent(view, fromSource2));
        assertEquals("", view.getText().toString());
    }

    @Test
    public void tickGuardAddsCounter() {
        TickGuard guard = new TickGuard();
        // True when the first argument plus counter.value equals the second: 5+0=5, 6+0≠5, then
        // 0+5=5.
        assertTrue(guard.isOffsetZero(5, 5));
        assertFalse(guard.isOffsetZero(6, 5));
        guard.counter.value = 5L;
        assertTrue(guard.isOffsetZero(0, 5));
    }
}
