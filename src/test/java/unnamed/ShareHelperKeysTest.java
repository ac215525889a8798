/*
 * Robolectric tests of four ShareHelper roles, each chosen by the constructor arguments: filing
 * primitives under their output prefix, building HMAC parameters, linking a camera output edge to
 * a surface processor, and building a stream output config. Failures that do not throw are checked
 * through the error log with lastError, under the StateLog or SecurityLog tag. key() builds an
 * HMAC key template with one byte of material, and at() looks up the entry list stored under a
 * prefix given as small ints.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.SettableFuture;

import java.security.GeneralSecurityException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperKeysTest {
    /**
     * Key type and material never change; only status, id and prefix type vary.
     */
    private static KeyTemplate key(KeyStatus status, int id, OutputPrefixType type) {
        return new KeyTemplate(status, id, type, new KeyTemplate.KeyData("type.hmac", new byte[] {9},
                KeyTemplate.MaterialType.SYMMETRIC));
    }

    private static List<PrimitiveEntry> at(Map<ByteArrayKey, List<PrimitiveEntry>> map, int... bytes) {
        byte[] b = new byte[bytes.length];
        // The byte cast keeps the low eight bits, so values up to 255 fit.
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        // The lookup uses a fresh array, so a hit requires map keys to compare by contents.
        return map.get(new ByteArrayKey(b));
    }

    /** The last message that the fail helper logged under its tag, at error level. */
    private static String lastError(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, last.type);
        return last.msg;
    }

    @Test
    public void addPrimitiveFilesEntriesUnderTheirPrefix() throws Exception {
        ConcurrentHashMap<ByteArrayKey, List<PrimitiveEntry>> map = new ConcurrentHashMap<>();
        List<PrimitiveEntry> list = new ArrayList<>();
        // The map and list stay with the test, so it can inspect what addPrimitive files.
        ShareHelper set = new ShareHelper(null, map, list, null, null);
        set.addPrimitive("p1", null, key(KeyStatus.ENABLED, 0x01020304, OutputPrefixType.TINK), true);
        set.addPrimitive(null, "p2", key(KeyStatus.ENABLED, 0x01020304, OutputPrefixType.LEGACY), false);
        set.addPrimitive("p3", null, key(KeyStatus.ENABLED, 0x01020304, OutputPrefixType.CRUNCHY), false);
        set.addPrimitive("p4", null, key(KeyStatus.ENABLED, 7, OutputPrefixType.RAW), false);

        // The entry added with primary true is the one getChannel returns.
        assertSame(list.get(0), set.getChannel());
        // A TINK prefix is byte 1 followed by the id big-endian, so id 0x01020304 files under
        // 1,1,2,3,4.
        assertEquals("p1", at(map, 1, 1, 2, 3, 4).get(0).fullPrimitive);
        // LEGACY and CRUNCHY both use byte 0 then the id, so p2 and p3 share one list in insertion
        // order.
        List<PrimitiveEntry> legacy = at(map, 0, 1, 2, 3, 4);
        assertEquals(Arrays.asList(list.get(1), list.get(2)), legacy);
        // RAW files under the empty prefix and carries no id requirement, while the TINK key keeps
        // its id.
        PrimitiveEntry raw = at(map).get(0);
        assertEquals("p4", raw.fullPrimitive);
        assertNull(((Registry.ParsedKey) raw.key).idRequirement);
        assertEquals(Integer.valueOf(0x01020304), ((Registry.ParsedKey) list.get(0).key).idRequirement);
        // Three distinct prefixes, four entries.
        assertEquals(3, map.size());
        assertEquals(4, list.size());

        // A second primary is filed, but the first stays primary.
        set.addPrimitive("p5", null, key(KeyStatus.ENABLED, 5, OutputPrefixType.TINK), true);
        // The refusal is logged, not thrown.
        assertEquals("you cannot set two primary primitives", lastError("StateLog"));
        assertSame(list.get(0), set.getChannel());
        // p5 still files under 1,0,0,0,5.
        assertEquals("p5", at(map, 1, 0, 0, 0, 5).get(0).fullPrimitive);
        // A disabled key is refused with a SecurityLog error, and the list stays at five.
        set.addPrimitive("p6", null, key(KeyStatus.DISABLED, 6, OutputPrefixType.TINK), false);
        assertEquals("only ENABLED key is allowed", lastError("SecurityLog"));
        assertEquals(5, list.size());
        // With no map, the helper acts as already built: addPrimitive logs and leaves both the
        // list and the map unchanged.
        ShareHelper built = new ShareHelper(null, null, list, null, null);
        built.addPrimitive("p7", null, key(KeyStatus.ENABLED, 1, OutputPrefixType.TINK), false);
        assertEquals("addPrimitive cannot be called after build", lastError("StateLog"));
        assertEquals(5, list.size());
        // p5 added the fourth prefix.
        assertEquals(4, map.size());
    }

    @Test
    public void buildHmacKeyChecksTagSizeAndFields() throws Exception {
        // The arguments are the AES key size, HMAC key size, tag size, hash and variant, each
        // returned unchanged.
        HmacParams p = new ShareHelper(16, 32, 20, HashType.SHA1, HmacVariant.TINK).buildHmacKey();
        assertEquals(16, p.aesKeySize);
        assertEquals(32, p.hmacKeySize);
        assertEquals(20, p.tagSize);
        assertEquals(HashType.SHA1, p.hashType);
        assertEquals(HmacVariant.TINK, p.variant);
        try {
            // SHA256 digests are 32 bytes, so a 33-byte tag throws, naming both sizes.
            new ShareHelper(16, 32, 33, HashType.SHA256, HmacVariant.TINK).buildHmacKey();
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals("Invalid tag size in bytes 33; can be at most 32 bytes for SHA256", e.getMessage());
        }
        // A null tag size returns null and logs instead of throwing.
        assertNull(new ShareHelper(16, 32, null, HashType.SHA256, HmacVariant.TINK).buildHmacKey());
        assertEquals("tag size is not set", lastError("SecurityLog"));
    }

    @Test
    public void linkOutputEdgeDeliversTheSurfaceOutputOnce() {
        List<OutputTransform.Output> got = new ArrayList<>();
        // The processor records each output it receives.
        OutputCallback.SurfaceProcessor processor = got::add;
        ShareHelper node = new ShareHelper(null, null, processor, null, null);
        CameraHandle cam1 = new CameraHandle() {}, cam2 = new CameraHandle() {};
        OutputEdge in1 = new OutputEdge(new Size(640, 480), true, null);
        OutputEdge in2 = new OutputEdge(new Size(320, 240), false, null);
        SettableFuture<Surface> surface = SettableFuture.create();
        // The third argument supplies the surface future, which completes only later.
        OutputEdge out = new OutputEdge(new Size(640, 480), false, () -> surface);
        // Each side takes a crop rect, a rotation, a flag and a format; the output reports the
        // primary side's format, 34.
        OutputPair pair = new OutputPair(new OutputPair.Side(new Rect(0, 0, 64, 48), 90, true, 34),
                new OutputPair.Side(new Rect(1, 1, 32, 24), 180, false, 35));
        Map.Entry<OutputPair, OutputEdge> entry = new AbstractMap.SimpleEntry<>(pair, out);

        node.linkOutputEdge(cam1, cam2, in1, in2, entry);
        // Before the surface future completes, draining the looper delivers nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        Surface s = new Surface(new SurfaceTexture(0));
        // Completing the future and draining again delivers the output.
        surface.set(s);
        shadowOf(Looper.getMainLooper()).idle();

        OutputTransform.Output o = got.get(0);
        assertSame(s, o.surface);
        assertEquals(34, o.format);
        // The primary side takes in1's size and cam1; the secondary has rotation 180 but no
        // camera.
        assertEquals(new Size(640, 480), o.primary.size);
        assertSame(cam1, o.primary.camera);
        assertNull(o.secondary.camera);
        assertEquals(180, o.secondary.rotation);
        assertTrue(o.primary.mirroring);
        // Linking a second time throws IllegalStateException.
        try {
            node.linkOutputEdge(cam1, cam2, in1, in2, entry);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Consumer can only be linked once.", e.getMessage());
        }
    }

    @Test
    public void buildStreamConfigNeedsEveryProperty() {
        StreamSurface surface = new StreamSurface() {};
        RangeSpec range = new RangeSpec() {};
        List<Object> shared = new ArrayList<>();
        // The arguments are mirror mode, surface group id, surface, shared surfaces and range;
        // each comes back unchanged, the objects as the same instances.
        StreamOutputConfig c = new ShareHelper(1, 2, surface, shared, range).buildStreamConfig();
        assertSame(surface, c.surface);
        assertSame(shared, c.sharedSurfaces);
        assertEquals(Integer.valueOf(1), c.mirrorMode);
        assertEquals(Integer.valueOf(2), c.surfaceGroupId);
        assertSame(range, c.dynamicRange);
        // With every property null it returns null and logs all five missing names in a fixed
        // order, separated by spaces.
        assertNull(new ShareHelper(null, null, null, null, null).buildStreamConfig());
        assertEquals("Missing required properties: surface sharedSurfaces mirrorMode surfaceGroupId dynamicRange",
                lastError("StateLog"));
    }
}
