/*
 * Shares files and text through the Android chooser and, depending on how its five untyped fields
 * are filled, also does several other jobs. Those jobs are draining a message channel into
 * batches, loading a string queue from preferences, parsing animation keyframes into a transform
 * matrix, building a scheduler, registering keyed primitives, and validating HMAC and stream
 * settings. Every method casts context, activity, unavailableHandler, channel and sharedData to
 * the type it needs, so one instance only supports the methods that match how its fields were set.
 * For sharing, shareFiles copies sources into a cache subdirectory, turns them into content URIs,
 * picks a MIME type, grants read access and hands the chooser to startShareIntent; shareTextHelper
 * takes the same final step for plain text.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import com.google.common.base.Preconditions
import com.google.common.util.concurrent.Futures

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

import org.json.JSONException
import org.json.JSONObject

/**
 * Provider is implemented through get(); all other members reuse the same five fields for
 * unrelated roles, so a field's meaning depends on which factory or constructor filled it.
 */
class ShareHelper : Provider {
    /**
     * Fills every field with a String, so each field has to be reassigned before calling any
     * method that casts that field to another type.
     */
    constructor() {
        this.context = ""
        this.activity = ""
        this.unavailableHandler = ""
        this.channel = ""
        this.sharedData = ""
    }

    /**
     * Positional order is context, activity, unavailableHandler, channel, sharedData; fromJson
     * relies on it to place the "a", "p", "s", "r" and "o" keyframes where getMatrix reads them.
     */
    constructor(context: Any?, activity: Any?, unavailableHandler: Any?, channel: Any?, sharedData: Any?) {
        this.context = context
        this.activity = activity
        this.unavailableHandler = unavailableHandler
        this.channel = channel
        this.sharedData = sharedData
    }

    /**
     * Leaves every field null and ignores the marker; createQueue uses it and then assigns each
     * field itself.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(marker: Int) {
    }

    var context: Any? = null
    var activity: Any? = null
    var unavailableHandler: Any? = null
    var channel: Any? = null
    var sharedData: Any? = null

    companion object {

        // Receives items from the channel and hands the buffered batch to the consumer
        // until the consumer stops taking items from it.
        @JvmStatic
        suspend fun fetchBatches(
            helper: ShareHelper
        ) {
            // In this role channel is the source, sharedData is the buffer that survives between
            // rounds, and activity (cast at 90) is the consumer.
            val channel: MessageChannel = helper.channel as MessageChannel
            val buffer: ArrayDeque<Any?> = helper.sharedData as ArrayDeque<Any?>

            try {
                while (true) {
                    // receive suspends until at least one item exists, so an idle channel waits
                    // here instead of spinning.
                    buffer.addLast(channel.receive())
                    while (true) {
                        // An empty buffer means the consumer took everything, so control returns
                        // to the suspending receive.
                        if (buffer.isEmpty()) {
                            break
                        }
                        // Drains everything already available without suspending; a ChannelEnd
                        // result marks that nothing more can be taken right now.
                        var item = channel.poll()
                        while (item !is ChannelEnd) {
                            ItemTracker.verify(item)
                            buffer.addLast(item)
                            item = channel.poll()
                        }
                        // If consume removed nothing, the inner loop stops rather than offering
                        // the same buffer again; for example, with 3 buffered and 2 taken the loop
                        // repeats with 1 left, but with 0 taken it waits for the next receive.
                        val sizeBefore = buffer.size
                        val consumer: BlockMapBuilder<Any?> = helper.activity as BlockMapBuilder<Any?>
                        consumer.consume(buffer)
                        if (sizeBefore == buffer.size) {
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure, cancellation included, first closes the channel and hands the
                // leftovers to the sink, then propagates unchanged.
                helper.flushOnError(e)
                throw e
            }
        }

        @JvmStatic
        fun createQueue(
            preferences: SharedPreferences,
            executor: ScheduledThreadPoolExecutor
        ): ShareHelper {
            // Field roles here: channel is the in-memory queue, context the preferences, activity
            // the preference key, unavailableHandler the separator and sharedData the executor.
            val queue = ShareHelper(0)
            queue.channel = ArrayDeque<String>()
            queue.context = preferences
            queue.activity = "topic_operation_queue"
            queue.unavailableHandler = ","
            queue.sharedData = executor
            // Locking the deque makes the clear-and-reload step atomic with respect to any other
            // code that synchronizes on the same deque.
            synchronized(queue.channel as ArrayDeque<String>) {
                (queue.channel as ArrayDeque<String>).clear()
                val string = (queue.context as SharedPreferences).getString(queue.activity as String, "")
                // A missing key reads as the empty default and returns an empty queue; a stored
                // value without the separator also gives an empty queue, e.g. "abc" loads nothing.
                if (TextUtils.isEmpty(string) || !string!!.contains(queue.unavailableHandler as String)) {
                    return queue
                }
                // The separator is used as a regex, and "," matches literally; "a,,b," splits into
                // a, empty, b, empty, and only a and b are kept.
                val parts = string.split(Regex(queue.unavailableHandler as String))
                if (parts.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                for (part in parts) {
                    if (!TextUtils.isEmpty(part)) {
                        (queue.channel as ArrayDeque<String>).add(part)
                    }
                }
            }
            return queue
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(
            obj: JSONObject
        ): ShareHelper {
            // Scale defaults to 100 on both axes, which getMatrix divides by 100 to get a factor
            // of 1; every other key defaults to zeros.
            return ShareHelper(
                parseKeyframe(obj, "a", 0.0f, 0.0f),
                parseKeyframe(obj, "p", 0.0f, 0.0f),
                parseKeyframe(obj, "s", 100.0f, 100.0f),
                parseKeyframe(obj, "r", 0.0f),
                parseKeyframe(obj, "o", 100.0f)
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseKeyframe(
            obj: JSONObject,
            key: String,
            vararg defaults: Float
        ): AnimatableValue {
            // optJSONObject gives null both when the key is missing and when its value is not an
            // object, so both cases take the defaults path.
            val property = obj.optJSONObject(key)
            // An absent key yields a value holding just the defaults.
            if (property == null) {
                // The vararg defaults arrive as a FloatArray and are stored as given, with no
                // keyframe data attached.
                return AnimatableValue(
                    6,
                    defaults,
                    null
                )
            }
            return AnimatableValue.fromJson(property)
        }

        @JvmStatic
        fun topLevelMimeType(mimeType: String?): String {
            return if (mimeType != null && mimeType.contains("/")) {
                mimeType.substring(0, mimeType.indexOf("/", 0, false))
            } else {
                "*"
            }
        }
    }

    override fun get(): Any {
        // Each field is a provider resolved in field order; only unavailableHandler is a
        // LazyProvider, and both channel and sharedData resolve to EventStorage instances passed
        // as separate arguments.
        val executor = (context as InstanceProvider).get() as Executor
        val registry = (activity as InstanceProvider).get() as ServiceRegistry
        val planner = (unavailableHandler as LazyProvider).get() as WorkPlanner
        val eventStorage = (channel as InstanceProvider).get() as EventStorage
        val guard = (sharedData as InstanceProvider).get() as EventStorage
        return TaskScheduler(executor, registry, planner, eventStorage, guard)
    }

    /**
     * Uses the activity's cache directory when an activity is set and falls back to the context
     * otherwise; shareFiles empties and refills this directory on every call.
     */
    fun getShareDirectory(): File {
        val activity = activity as Activity?
        return File((activity ?: context as Context).cacheDir, "share_plus")
    }

    // Builds translate(position) * rotate(rotation) * scale(scale / 100) * translate(-anchor).
    fun getMatrix(progress: Float): Matrix3 {
        val position = (activity as AnimatableValue).valuesAt(progress)
        val scale = (unavailableHandler as AnimatableValue).valuesAt(progress)
        val anchor = (context as AnimatableValue).valuesAt(progress)
        val tx = position[0]
        val ty = position[1]
        // This is the identity times a translation, so the products reduce to rows [1, 0, tx] and
        // [0, 1, ty].
        val translate = Matrix3(
            1.0f * 1.0f + 0.0f * 0.0f, 1.0f * 0.0f + 0.0f * 1.0f, 0.0f * ty + 1.0f * tx + 0.0f,
            0.0f * 1.0f + 1.0f * 0.0f, 0.0f * 0.0f + 1.0f * 1.0f, ty * 1.0f + tx * 0.0f + 0.0f
        )
        // The rotation keyframe's first value is taken as degrees; for example 90 gives cos 0 and
        // sin 1.
        val radians = Math.toRadians((channel as AnimatableValue).valuesAt(progress)[0].toDouble())
        val cos = Math.cos(radians).toFloat()
        val sin = Math.sin(radians).toFloat()
        val negSin = -sin
        val a = translate.scaleX
        val b = translate.skewX
        // r is translate times a rotation whose rows are [cos, -sin] and [sin, cos]; because a is
        // 1 and b is 0 here, r00 equals cos and r01 equals -sin.
        val r00 = b * sin + a * cos
        val r01 = b * cos + a * negSin
        val r02 = b * 0.0f + a * 0.0f + translate.translateX
        val d = translate.skewY
        val e = translate.scaleY
        val r10 = sin * e + d * cos
        val r11 = cos * e + negSin * d
        val r12 = e * 0.0f + d * 0.0f + translate.translateY
        // Scale values are percentages, so 50 becomes a factor of 0.5.
        val sx = scale[0] / 100.0f
        val sy = scale[1] / 100.0f
        // The p terms are products with zero, and they are only added into the translation column
        // of the result.
        val p01 = r01 * 0.0f
        val s00 = r00 * sx + p01
        val p00 = r00 * 0.0f
        val s01 = r01 * sy + p00
        val p11 = r11 * 0.0f
        val s10 = sx * r10 + p11
        val p10 = r10 * 0.0f
        val s11 = r11 * sy + p10
        // The anchor is negated so that the anchor point lands on the position; with anchor
        // (10,10), position (50,50), no rotation and scale 100, the translation column is 40 and
        // (10,10) maps to (50,50).
        val ax = -anchor[0]
        val ay = -anchor[1]
        // The six values follow the same two-row layout as translate above: linear part first,
        // then translation.
        return Matrix3(
            s01 * 0.0f + s00 * 1.0f, s01 * 1.0f + s00 * 0.0f, s01 * ay + s00 * ax + (p01 + p00 + r02),
            s11 * 0.0f + s10 * 1.0f, 1.0f * s11 + 0.0f * s10, s11 * ay + s10 * ax + (p11 + p10 + r12)
        )
    }

    fun flushOnError(e: Throwable) {
        // In this role sharedData is the pending buffer, channel the MessageChannel and context
        // the BatchSink.
        val buffer = sharedData as ArrayDeque<Any?>
        val messageChannel = channel as MessageChannel
        // Items are drained and delivered only when closeWith returns true; otherwise nothing is
        // handed over.
        if (messageChannel.closeWith(false, e)) {
            var item = messageChannel.poll()
            while (item !is ChannelEnd) {
                ItemTracker.verify(item)
                buffer.addLast(item)
                item = messageChannel.poll()
            }
            if (!buffer.isEmpty()) {
                (context as BatchSink).accept(ArrayList(buffer))
                buffer.clear()
            }
        }
    }

    fun offer(item: QueueItem): Boolean {
        // trySend returns a ChannelEnd when the item is not accepted, so false means the item was
        // not queued.
        return (channel as MessageChannel).trySend(item) !is ChannelEnd
    }

    fun createSession(scope: RequestScope, map: Map<*, *>, map1: Map<*, *>): Session {
        val pool = context as PoolHandle
        val config = activity as Config
        val limit = config.limit
        val resolver = unavailableHandler as Resolver
        val scheduler = sharedData as Scheduler
        val environment = channel as Environment
        // The active flag comes from looking up the config's key in the environment's registry,
        // while the limit is read from the same config.
        val state = environment.registry.lookup(config.key)
        val active = StatusChecker.isActive(state)
        return Session(scope, pool, limit, map, map1, resolver, scheduler, active)
    }

    fun linkOutputEdge(
        primaryCamera: CameraHandle?,
        secondaryCamera: CameraHandle?,
        primaryInput: OutputEdge,
        secondaryInput: OutputEdge,
        entry: Map.Entry<*, *>
    ) {
        // Each entry maps an OutputPair to the edge it feeds; the edge is logged before linking.
        val outputEdge = entry.value as OutputEdge
        Log.d("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val outputs = entry.key as OutputPair
        // Size comes from the input edge, while crop, rotation and mirroring come from the output
        // settings; the camera is passed only when that input has a transform, otherwise null.
        val primarySpec = InputSpec(
            primaryInput.spec.size,
            outputs.primary.cropRect,
            if (primaryInput.hasTransform) primaryCamera else null,
            outputs.primary.rotation,
            outputs.primary.mirroring
        )
        val secondarySpec = InputSpec(
            secondaryInput.spec.size,
            outputs.secondary.cropRect,
            if (secondaryInput.hasTransform) secondaryCamera else null,
            outputs.secondary.rotation,
            outputs.secondary.mirroring
        )
        // Only the primary output's format is used, and it applies to both inputs.
        val format = outputs.primary.format
        // Linking must run on the main thread against an open edge; linked is checked and then
        // set, so a second call on the same edge fails checkState with an IllegalStateException.
        ThreadCheck.ensureMainThread()
        outputEdge.ensureOpen()
        Preconditions.checkState(!outputEdge.linked, "Consumer can only be linked once.")
        outputEdge.linked = true
        val slot = outputEdge.slot
        // OutputTransform runs only after the slot's surface future completes, and it runs on the
        // main executor.
        val future = Futures.transformAsync(
            slot.surfaceFuture(),
            OutputTransform(outputEdge, slot, format, primarySpec, secondarySpec),
            MainExecutors.main()
        )
        val callback = OutputCallback(1, this, outputEdge)
        val executor = MainExecutors.main()
        // The callback is invoked through CallbackDispatch on the main executor once the
        // transformed future finishes, whether it succeeded or failed.
        future.addListener(CallbackDispatch(0, future, callback), executor)
    }

    fun shareTextHelper(text: String, subject: String?) {
        val context = this.context as Context
        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // The chooser reports the picked target through a broadcast to SharePlusPendingIntent;
        // request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shares, and
        // sharedData supplies an extra flag value that is ORed in.
        val chooserIntent = Intent.createChooser(
            shareIntent,
            null,
            PendingIntent.getBroadcast(
                context, 0,
                Intent(context, SharePlusPendingIntent::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or ((sharedData as NotificationSupplier).value as Number).toInt()
            ).intentSender
        )
        startShareIntent(chooserIntent)
    }

    @Throws(IOException::class)
    fun shareFiles(
        paths: MutableList<String?>,
        mimeTypes: MutableList<String?>?,
        text: String?,
        subject: String?
    ) {
        val context = this.context as Context
        val shareDir = getShareDirectory()
        val shareFiles = shareDir.listFiles()

        // Files left from earlier shares are deleted before the directory itself; File.delete only
        // removes a directory once it is empty.
        if (shareDir.exists() && shareFiles != null && shareFiles.isNotEmpty()) {
            for (file in shareFiles) {
                file.delete()
            }
            shareDir.delete()
        }

        val uriList: MutableList<Uri> = ArrayList<Uri>(paths.size)

        for (filePath in paths) {
            val originalFile = File(filePath)

            var isInShareDirectory = false
            try {
                // A separator is appended to both canonical paths so that a sibling such as
                // ".../share_plus2" is not taken as inside ".../share_plus"; if resolving either
                // path throws IOException, the flag stays false.
                isInShareDirectory = (originalFile.canonicalPath + File.separator).startsWith(
                    getShareDirectory().canonicalPath + File.separator, false
                )
            } catch (e: IOException) {
            }

            // A source inside the share directory is reported through Diagnostics.fail, and the
            // method returns without sharing anything, including paths already copied.
            if (isInShareDirectory) {
                Diagnostics.fail(
                    "Shared file can not be located in '" + getShareDirectory().canonicalPath + "'"
                )
                return
            }

            if (!shareDir.exists()) {
                shareDir.mkdirs()
            }

            // The target keeps only the source's file name, so two sources with the same name map
            // to one target and the later copy replaces the earlier one.
            val targetFile: File = File(shareDir, originalFile.name)

            if (!originalFile.exists()) {
                throw FileCopyException(originalFile, null, "The source file doesn't exist.")
            }

            if (targetFile.exists()) {
                if (!targetFile.delete()) {
                    throw FileCopyException(
                        originalFile, targetFile,
                        "Tried to overwrite the destination, but failed to delete it."
                    )
                }
            }

            // Regular files are copied in 8 KiB chunks until read returns -1; a directory source
            // only gets an empty target directory, and a failed mkdirs throws.
            if (!originalFile.isDirectory) {
                val parentDir = targetFile.parentFile
                if (parentDir != null) {
                    parentDir.mkdirs()
                }

                FileInputStream(originalFile).use { input ->
                    FileOutputStream(targetFile).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var bytesRead = input.read(buffer)
                        while (bytesRead >= 0) {
                            output.write(buffer, 0, bytesRead)
                            bytesRead = input.read(buffer)
                        }
                    }
                }

            } else if (!targetFile.mkdirs()) {
                throw DirectoryCreateException(
                    originalFile, targetFile, "Failed to create target directory."
                )
            }

            // URIs are built through the activity when one exists and through the context
            // otherwise; channel supplies the authority string.
            var shareContext: Context? = activity as Activity?
            if (shareContext == null) {
                shareContext = context
            }

            val authority: String = (channel as NotificationSupplier).value as String
            val uri = ShareFileProvider.getUriForFile(shareContext, authority, targetFile)
            uriList.add(uri)

        }

        val shareIntent = Intent()
        // With no files and non-blank text, the share becomes text-only; with no files and blank
        // or null text, execution continues to the multiple-send branch with an empty stream list.
        if (uriList.isEmpty()) {
            if (text != null && text.isBlank().not()) {
                shareTextHelper(text, subject)
                return
            }
        }

        if (uriList.size == 1) {
            val mimeType: String? =
                if (mimeTypes != null && mimeTypes.isNotEmpty()) mimeTypes[0]
                else "*/*"

            shareIntent.setAction(Intent.ACTION_SEND)
            shareIntent.setType(mimeType)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriList[0])
        }
        else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE)

            val mimeType: String? =
                if (mimeTypes != null && mimeTypes.isNotEmpty()) {
                    if (mimeTypes.size == 1) {
                        mimeTypes[0]
                    } else {
                        var commonType = mimeTypes[0]
                        // Falls back to "*/*" when the types differ in their top-level part
                        var mixedTypes = false
                        for (i in 1..<mimeTypes.size) {
                            if (commonType != mimeTypes[i]) {
                                if (topLevelMimeType(commonType) !=
                                    topLevelMimeType(mimeTypes[i])) {
                                    mixedTypes = true
                                    break
                                } else {
                                    commonType = topLevelMimeType(mimeTypes[i]) + "/*"
                                }
                            }
                        }
                        if (mixedTypes) "*/*" else commonType
                    }
                } else {
                    "*/*"
                }

            shareIntent.setType(mimeType)
            // The cast works because uriList was created as an ArrayList.
            shareIntent.putParcelableArrayListExtra(
                Intent.EXTRA_STREAM, uriList as ArrayList<out Parcelable?>?
            )
        }

        if (text != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        }
        if (subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        // The intent carries the read grant, and below each package that resolves the chooser is
        // also granted read and write on every URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val chooserIntent = Intent.createChooser(
            shareIntent,
            null,
            PendingIntent.getBroadcast(
                context, 0,
                Intent(context, SharePlusPendingIntent::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or ((sharedData as NotificationSupplier).value as Number).toInt()
            ).intentSender
        )

        val resInfoList: MutableList<ResolveInfo> =
            ((activity as Context?) ?:
            context)
                .packageManager
                .queryIntentActivities(
                    chooserIntent, PackageManager.MATCH_DEFAULT_ONLY
                )
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            for (uri in uriList) {
                val context = (activity ?: context) as Context
                context.grantUriPermission(
                    packageName,
                    uri,
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                )
            }
        }

        startShareIntent(chooserIntent)
    }

    fun startShareIntent(intent: Intent) {
        val activity = this.activity as Activity?
        if (activity != null) {
            // With an activity, the chooser is started for a result under this request code, and
            // the tracker is not touched.
            activity.startActivityForResult(intent, 22643)
            return
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val tracker = unavailableHandler as ShareResultTracker
        // compareAndSet makes sure the pending result is answered only once with the unavailable
        // marker, and it is then cleared before the chooser starts.
        if (tracker.completed.compareAndSet(false, true)) {
            val pending = tracker.pendingResult
            if (pending != null) {
                pending.success("dev.fluttercommunity.plus/share/unavailable")
                tracker.pendingResult = null
            }
        }
        (this.context as Context).startActivity(intent)
    }

    @Throws(GeneralSecurityException::class)
    fun addPrimitive(
        fullPrimitive: Any?,
        primitive: Any?,
        key: KeyTemplate?,
        setAsPrimary: Boolean
    ) {
        // activity holds the prefix map, and a null map is treated as already built; the checks
        // fail in order: map, at least one primitive, ENABLED status.
        if (activity as ConcurrentHashMap<ByteArrayKey, List<PrimitiveEntry>>? == null) {
            StateLog.fail("addPrimitive cannot be called after build")
            return
        } else if (fullPrimitive == null && primitive == null) {
            SecurityLog.fail("at least one of the `fullPrimitive` or `primitive` must be set")
            return
        } else if (key!!.status() !== KeyStatus.ENABLED) {
            SecurityLog.fail("only ENABLED key is allowed")
            return
        } else {
            val keyId = key.keyId()
            val outputPrefixType = key.outputPrefixType()
            // RAW keys carry no id requirement; every other prefix type passes the key id.
            val idRequirement: Int? =
                if (outputPrefixType == OutputPrefixType.RAW) {
                    null
                } else {
                    keyId
                }
            val serialization = KeyUtil.serialize(
                key.keyData().typeUrl(),
                key.keyData().value(),
                key.keyData().materialType(),
                key.outputPrefixType(),
                idRequirement
            )
            val parsedKey = Registry.instance.parseKey(serialization)
            // Non-raw prefixes are a marker byte followed by the key id as 4 big-endian bytes; a
            // TINK key with id 1 gives 01 00 00 00 01, and LEGACY or CRUNCHY gives 00 00 00 00 01.
            val outputPrefix: ByteArray = when (key.outputPrefixType()) {
                OutputPrefixType.LEGACY, OutputPrefixType.CRUNCHY ->
                    ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId()).array()
                OutputPrefixType.TINK ->
                    ByteBuffer.allocate(5).put(1.toByte()).putInt(key.keyId()).array()
                OutputPrefixType.RAW ->
                    EmptyPrefix.BYTES
                else -> {
                    SecurityLog.fail("unknown output prefix type")
                    return
                }
            }
            val primitiveEntry = PrimitiveEntry(
                fullPrimitive,
                primitive,
                outputPrefix,
                key.status(),
                key.outputPrefixType(),
                key.keyId(),
                key.keyData().typeUrl(),
                parsedKey
            )

            val primitives = activity as ConcurrentHashMap<ByteArrayKey, List<PrimitiveEntry>>
            val entries: MutableList<PrimitiveEntry> = ArrayList<PrimitiveEntry>()
            entries.add(primitiveEntry)

            val prefix = primitiveEntry.prefix
            // The map key gets its own copy, so later changes to the entry's array cannot alter
            // the key.
            val prefixCopy = (if (prefix != null) Arrays.copyOf(prefix, prefix.size) else null)

            val prefixKey = ByteArrayKey(prefixCopy)

            // put replaces any earlier list, so the earlier entries are merged back in
            val previous: List<PrimitiveEntry>? = primitives.put(prefixKey, Collections.unmodifiableList(entries))
            // After the merge, entries sharing a prefix are listed in the order they were added,
            // e.g. [first, second].
            if (previous != null) {
                val merged: MutableList<PrimitiveEntry> = ArrayList()
                merged.addAll(previous)
                merged.add(primitiveEntry)
                primitives[prefixKey] = Collections.unmodifiableList(merged)
            }
            (unavailableHandler as MutableList<PrimitiveEntry>).add(primitiveEntry)
            if (setAsPrimary) {
                // channel holds the primary entry; only the first entry marked primary is kept,
                // and a second one fails.
                if (channel as PrimitiveEntry? == null) {
                    channel = primitiveEntry
                    return
                } else {
                    StateLog.fail("you cannot set two primary primitives")
                    return
                }
            } else {
                return
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacKey(): HmacParams? {
        // The fields are checked in this order, and only the first missing one is reported before
        // returning null.
        if (context as Int? == null) {
            SecurityLog.fail("AES key size is not set")
            return null
        } else if (activity as Int? == null) {
            SecurityLog.fail("HMAC key size is not set")
            return null
        } else if (unavailableHandler as Int? == null) {
            SecurityLog.fail("tag size is not set")
            return null
        } else if (channel as HashType? == null) {
            SecurityLog.fail("hash type is not set")
            return null
        } else if (sharedData as HmacVariant? == null) {
            SecurityLog.fail("variant is not set")
            return null
        } else {
            // Each tag-size limit equals the hash's output length: 20, 28, 32, 48 and 64 bytes;
            // for example, SHA256 accepts 32 and throws for 33.
            val tagSize = unavailableHandler as Int
            val hash = channel as HashType
            if (hash == HashType.SHA1) {
                if (tagSize > 20) {
                    throw GeneralSecurityException(
                        String.format(
                            "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                            tagSize
                        )
                    )
                }
            } else if (hash == HashType.SHA224) {
                if (tagSize > 28) {
                    throw GeneralSecurityException(
                        String.format(
                            "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                            tagSize
                        )
                    )
                }
            } else if (hash == HashType.SHA256) {
                if (tagSize > 32) {
                    throw GeneralSecurityException(
                        String.format(
                            "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                            tagSize
                        )
                    )
                }
            } else if (hash == HashType.SHA384) {
                if (tagSize > 48) {
                    throw GeneralSecurityException(
                        String.format(
                            "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                            tagSize
                        )
                    )
                }
            } else {
                if (hash != HashType.SHA512) {
                    SecurityLog.fail("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512")
                    return null
                }
                if (tagSize > 64) {
                    throw GeneralSecurityException(
                        String.format(
                            "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                            tagSize
                        )
                    )
                }
            }
            val aesKeySize = context as Int
            val hmacKeySize = activity as Int
            val variant = sharedData as HmacVariant
            return HmacParams(aesKeySize, hmacKeySize, tagSize, variant, hash)
        }
    }

    fun buildStreamConfig(): StreamOutputConfig? {
        // Every missing field's name is appended, so the message lists all of them at once, e.g.
        // "Missing required properties: surface dynamicRange".
        var missing: String = if (unavailableHandler as StreamSurface? == null) " surface" else ""
        if (channel as List<*>? == null) {
            missing += " sharedSurfaces"
        }
        if (context as Int? == null) {
            missing += " mirrorMode"
        }
        if (activity as Int? == null) {
            missing += " surfaceGroupId"
        }
        if (sharedData as RangeSpec? == null) {
            missing += " dynamicRange"
        }
        // The config is built only when no field is missing; otherwise StateLog.fail reports the
        // list and null is returned.
        if (missing.isEmpty()) {
            return StreamOutputConfig(
                unavailableHandler as StreamSurface?,
                channel as List<*>?,
                context as Int?,
                activity as Int?,
                sharedData as RangeSpec?
            )
        }
        StateLog.fail("Missing required properties:$missing")
        return null
    }
}
