/*
 * Robolectric tests that drive ShareHelper through each of its constructors, one role per test.
 * The file-sharing tests register a content provider under the authority ShareHelper is given.
 * They then read back the intents it starts through the shadowed Activity or Application, and
 * resolve the returned URIs through that provider. The other tests feed ShareHelper fakes, such as
 * a lambda Result, a coroutine channel, counting providers and a map-backed Environment, and check
 * what comes out: answers sent, items handed on or flushed, objects reused, and fields copied into
 * a session.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ShareHelperShareTest {
    /**
     * ShareHelper puts this authority into its content URIs, so it must match the provider
     * registered below or the resolver calls on those URIs find nothing.
     */
    private val auth = NotificationSupplier("com.cashfree.pg.share")
    private val flag = NotificationSupplier(PendingIntent.FLAG_MUTABLE)

    /**
     * The !! fails the test at once if the chooser carries no inner intent.
     */
    private fun sent(chooser: Intent) = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    @Test
    fun shareFiles() {
        Robolectric.setupContentProvider(ShareFileProvider::class.java, "com.cashfree.pg.share")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val a = File(activity.filesDir, "a.png").apply { writeText("A") }
        val b = File(activity.filesDir, "b.jpg").apply { writeText("BB") }
        // Giving the activity as the second argument makes the chooser start for a result on it;
        // the tracker holds no pending result, so nothing is answered.
        val helper = ShareHelper(activity, activity, ShareResultTracker(null), auth, flag)
        helper.shareFiles(mutableListOf<String?>(a.path, b.path), mutableListOf<String?>("image/png", "image/jpeg"), "hi", null)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(22643, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        val send = sent(started.intent)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("image/*", send.type)
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT))
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Each file is exposed by its name under the authority, not by its original path.
        assertEquals("content://com.cashfree.pg.share/a.png", uris[0].toString())
        // Reading through the resolver gives the original contents, A and BB, in the order the
        // paths were given.
        assertEquals(listOf("A", "BB"), uris.map { activity.contentResolver.openInputStream(it)!!.use { s -> s.reader().readText() } })
        assertTrue(File(activity.cacheDir, "share_plus/b.jpg").exists())
        // With no projection the provider returns the display name first and the size second; BB
        // is two bytes, hence 2.
        activity.contentResolver.query(uris[1], null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("b.jpg", it.getString(0))
            assertEquals(2L, it.getLong(1))
        }
        activity.contentResolver.query(uris[1], arrayOf(OpenableColumns.SIZE), null, null, null)!!.use { it.moveToFirst(); assertEquals(2L, it.getLong(0)) }

        // Types differing in their top-level part give */*.
        helper.shareFiles(mutableListOf<String?>(a.path, b.path), mutableListOf<String?>("image/png", "text/plain"), null, null)
        assertEquals("*/*", sent(shadowOf(activity).nextStartedActivityForResult.intent).type)
        // Only the share folder itself and what it holds are refused, not a name that starts alike.
        helper.shareFiles(mutableListOf<String?>(File(activity.cacheDir, "share_plus.txt").apply { writeText("C") }.path), null, null, null)
        // A started chooser shows the file was accepted.
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)

        val inside = File(activity.cacheDir, "share_plus/a.png")
        helper.shareFiles(mutableListOf<String?>(inside.path), null, null, null)
        // The file sits inside the share folder, so no activity starts and only a Diagnostics log
        // records the refusal.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(ShadowLog.getLogsForTag("Diagnostics").last().msg.startsWith("Shared file can not be located in"))
        val missing = File(activity.filesDir, "none.txt")
        // A source that does not exist ends in FileCopyException instead of a chooser, and the
        // exception names that file.
        val copy = assertThrows(FileCopyException::class.java) { helper.shareFiles(mutableListOf<String?>(missing.path), null, null, null) }
        assertEquals(missing, copy.file)
    }

    @Test
    fun textOnlyWithoutActivityAnswersPendingResult() {
        val app = RuntimeEnvironment.getApplication()
        val answers = ArrayList<Any?>()
        val tracker = ShareResultTracker(MethodChannel.Result { answers.add(it) })
        // With no activity, the chooser has to be started from the application context.
        val helper = ShareHelper(app, null, tracker, auth, flag)
        // An empty file list with text gives a plain ACTION_SEND share carrying text and subject.
        helper.shareFiles(mutableListOf(), null, "hello", "subject")
        helper.shareTextHelper("again", null)
        // Answered once only.
        assertEquals(listOf("dev.fluttercommunity.plus/share/unavailable"), answers)
        // One started intent is dropped; the next one is the chooser carrying the first share's
        // text.
        shadowOf(app).nextStartedActivity
        val chooser = shadowOf(app).nextStartedActivity
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context.
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val send = sent(chooser)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun createQueue() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("q", Context.MODE_PRIVATE)
        val executor = ScheduledThreadPoolExecutor(1)
        // The queue is stored as one comma-separated string; the empty piece and the trailing one
        // are dropped, leaving a and b.
        prefs.edit().putString("topic_operation_queue", "a,,b,").commit()
        val queue = ShareHelper.createQueue(prefs, executor)
        assertEquals(listOf("a", "b"), (queue.channel as ArrayDeque<*>).toList())
        assertSame(executor, queue.sharedData)
        // A single entry with no comma gives an empty queue, not one holding a.
        prefs.edit().putString("topic_operation_queue", "a").commit()
        assertTrue((ShareHelper.createQueue(prefs, executor).channel as ArrayDeque<*>).isEmpty())
        // Stops the worker thread so it does not outlive the test.
        executor.shutdown()
    }

    @Test
    fun batchLoopHandsItemsOverAndFlushesOnCancel(): Unit = runBlocking {
        // Unlimited capacity lets every offer succeed until the channel is closed.
        val channel = MessageChannel(Channel.UNLIMITED)
        val taken = ArrayList<Any?>()
        val flushed = ArrayList<List<Any>>()
        // Takes one item per call, and stalls after two.
        val consumer = BlockMapBuilder<Any?> { if (taken.size < 2) taken.add(it.pollFirst()) }
        val helper = ShareHelper(BatchSink { flushed.add(it) }, consumer, null, channel, ArrayDeque<Any?>())
        val items = List(3) { object : QueueItem {} }
        items.forEach { assertTrue(helper.offer(it)) }

        // runBlocking has one thread, so the loop runs only when the test yields.
        val job = launch { ShareHelper.fetchBatches(helper) }
        yield()
        // The consumer takes items 0 and 1 in offer order and then stalls, leaving item 2 pending.
        assertEquals(items.take(2), taken)
        // Cancelling flushes the leftover item as one batch and closes the channel, so the later
        // offer returns false.
        job.cancelAndJoin()
        assertEquals(listOf(listOf(items[2])), flushed)
        assertFalse(helper.offer(object : QueueItem {}))
    }

    @Test
    fun getBuildsSchedulerMakingThePlannerOnce() {
        var made = 0
        val executor = Executor { it.run() }
        val storage = object : EventStorage {}
        val helper = ShareHelper(InstanceProvider(executor), InstanceProvider(object : ServiceRegistry {}),
            LazyProvider { made++; object : WorkPlanner {} }, InstanceProvider(storage), InstanceProvider(object : EventStorage {}))
        val first = helper.get() as TaskScheduler
        val second = helper.get() as TaskScheduler
        // Two get calls ran the planner factory only once, so both schedulers share the one
        // planner it made.
        assertEquals(1, made)
        assertSame(first.planner, second.planner)
        assertSame(executor, first.executor)
        // The event storage comes from the fourth provider, not the fifth.
        assertSame(storage, first.eventStorage)
    }

    @Test
    fun createSessionReadsStateFromRegistry() {
        // Only the key on maps to true; any other key gives null.
        val env = Environment { key -> mapOf("on" to true)[key] }
        val scope = object : RequestScope {}
        val pool = object : PoolHandle {}
        val map = mapOf(1 to 2)
        val session = ShareHelper(pool, Config(7, "on"), object : Resolver {}, env, object : Scheduler {})
            .createSession(scope, map, emptyMap<Any, Any>())
        assertTrue(session.active)
        assertSame(scope, session.scope)
        assertSame(pool, session.pool)
        assertEquals(7, session.limit)
        assertSame(map, session.map)
        // The key off is absent, so the lookup gives null and the session is inactive.
        assertFalse(ShareHelper(pool, Config(7, "off"), object : Resolver {}, env, object : Scheduler {}).createSession(scope, map, map).active)
    }
}
