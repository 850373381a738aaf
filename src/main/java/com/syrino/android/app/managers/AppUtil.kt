/*
 * Gathers app-wide helpers in one singleton that reaches the current MainActivity, or the
 * application context, through MBApplication to get system services, build and launch external
 * intents, drive the soft keyboard and clipboard, load local bitmaps and move work between
 * threads. Many helpers read `activity` at call time, so they need a main activity to exist when
 * called. Most launch helpers build an Intent and pass it to startActivitySafely, which logs
 * failures instead of throwing. The threading helpers differ in blocking: runOnUiThread runs
 * inline only on the main looper and otherwise posts, while runOnUiThreadWithResult makes a
 * background caller wait for the main thread.
 */
package com.syrino.android.app.managers

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.exifinterface.media.ExifInterface

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.doIfNotBlank
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.rotate
import com.syrino.android.extensions.startsWithAny
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog

import io.reactivex.Observable

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

object AppUtil
{
    @JvmStatic
    fun areNotificationsEnabled(): Boolean
    {
        // From API 26 the platform NotificationManager answers; older releases go through
        // NotificationManagerCompat. Both branches pass the application context, so no activity is
        // needed here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            getNotificationService(MBApplication.getContext()).areNotificationsEnabled()
        }
        else
        {
            NotificationManagerCompat.from(MBApplication.getContext()).areNotificationsEnabled()
        }
    }

    @JvmStatic
    fun buildCopyright(): MNString
    {
        return MNString.fromStringRes(R.string.copyright_template, TimeKeeper.getCurrentYear())
    }

    @JvmStatic
    fun clearCurrentFocus()
    {
        // Does nothing when no view in the main activity holds focus.
        activity.currentFocus?.clearFocus()
    }

    /** Opens the navigation drawer (a space header's menu button), even when it is locked. */
    @JvmStatic
    fun openNavigationDrawer()
    {
        MBApplication.getMainActivity().openDrawer(true)
    }

    @JvmStatic
    fun closeGlobalLoadingDialogs()
    {
        Timber.d("Closing any open loading dialogs...")
        LoadingDialog.close()
    }

    // This is the Linux uid of the installed application. launchNotificationSettings sends it as
    // the "app_uid" extra on older releases.
    @JvmStatic
    val appId: Int
        get() = MBApplication.getContext().applicationInfo.uid

    // Release builds subtract 500000 from versionCode and debug builds keep it unchanged; for
    // example, a release versionCode of 501234 gives 1234.
    @JvmStatic
    val buildNumber: Int
        get() = versionCode - if (Config.isDebug()) 0 else 500000

    @JvmStatic
    fun getCameraDevices(): List<MediaDevice>
    {
        // Lists video devices through the meetings SDK's MediaDevice, using a CameraManager taken
        // from the application context.
        return MediaDevice.listVideoDevices(MBApplication.getContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager)
    }

    @JvmStatic
    fun getClipboardService(): ClipboardManager
    {
        return activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    @JvmStatic
    fun getClipboardText(): String
    {
        val clipboardService = getClipboardService()

        return if (clipboardService.hasPrimaryClip())
        {
            // Only the first item of the primary clip is read, coerced to text; when there is no
            // primary clip the result is an empty string.
            clipboardService.primaryClip?.getItemAt(0)?.coerceToText(MBApplication.getContext()).toString()
        }
        else
        {
            ""
        }
    }

    @JvmStatic
    fun getDefaultSmsAppPackageName(): String?
    {
        // The inflater's context is the main activity. The platform returns null when no default
        // SMS app is set.
        return Telephony.Sms.getDefaultSmsPackage(getInflater().context)
    }

    @JvmStatic
    fun getDownloadService(): DownloadManager
    {
        return activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    @JvmStatic
    fun getDrawableId(resourceName: String): Int
    {
        // Resolves a drawable by name at runtime; getIdentifier returns 0 when no resource of that
        // name exists in this package.
        return MBApplication.getResource().getIdentifier(resourceName, "drawable", MBApplication.getContext().packageName)
    }

    @JvmStatic
    val fullVersionInfo: String
        get() = "$version ($buildNumber)"

    @JvmStatic
    fun getInflater(): LayoutInflater
    {
        return activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    @JvmStatic
    fun getInputMethodService(): InputMethodManager
    {
        return activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    @JvmStatic
    fun getLocationService(): LocationManager
    {
        return activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    // Defaults to the activity, but areNotificationsEnabled passes the application context so it
    // works without a visible activity.
    @JvmStatic
    fun getNotificationService(
        context: Context = activity
    ): NotificationManager
    {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @JvmStatic
    val packageManager: PackageManager
        get() = MBApplication.getMainActivity().packageManager

    @JvmStatic
    val packageName: String
        get() = MBApplication.getContext().packageName

    // The first run is posted right away on the main looper, then the Runnable reposts itself, so
    // the action runs on the main thread until the caller stops it. Because the Runnable is
    // anonymous, the returned Handler is the only way to stop it, through
    // removeCallbacksAndMessages(null).
    @JvmStatic
    fun getRepeatingHandler(frequency: Long, action: MNAction): Handler
    {
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable
                     {
                         override fun run()
                         {
                             action.run()

                             // Reposting happens after the action returns, so each interval counts
                             // from the end of the previous run. An exception thrown by the action
                             // ends the chain before this repost.
                             handler.postDelayed(this, frequency)
                         }
                     })

        return handler
    }

    @JvmStatic
    fun getSensorService(): SensorManager
    {
        return activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    @JvmStatic
    val version: String
        get() = "8.94.1"

    @JvmStatic
    val versionCode: Int by lazy {
        // Read once from PackageManager on first access and cached by the lazy delegate. The long
        // version code is narrowed to Int.
        PackageInfoCompat.getLongVersionCode(MBApplication.getContext().packageManager.getPackageInfo(packageName, 0)).toInt()
    }

    @JvmStatic
    val appName: String
        get() = "Corvana"

    @JvmStatic
    fun hasCameraAvailable(): Boolean
    {
        return activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    @JvmStatic
    fun hasCameraFront(): Boolean
    {
        return activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    @JvmStatic
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    fun hasCameraRear(): Boolean
    {
        // FEATURE_CAMERA means a rear-facing camera, unlike FEATURE_CAMERA_ANY used by
        // hasCameraAvailable. The lint suppression concerns that feature check.
        return activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    @JvmStatic
    fun hasFlashCameraAvailable(): Boolean
    {
        return activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    @JvmStatic
    fun hideKeyboard()
    {
        // Uses the focused view; when nothing is focused, null goes to hideKeyboard(View?), which
        // falls back to a new View.
        hideKeyboard(activity.currentFocus)
    }

    @JvmStatic
    fun launchAppSettings()
    {
        Timber.d("Launching OS-Level Application Settings")

        val anIntent = Intent()
        anIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI picks this app's own details page in system settings.
        val uri = String.format("package:%s", activity.getPackageName())
        anIntent.data = Uri.parse(uri)
        anIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // The new-task, no-history and exclude-from-recents flags keep the settings screen out of
        // this app's back stack and the recents list.
        anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        anIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        anIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        startActivitySafely(anIntent)
    }

    @JvmStatic
    fun launchBrowser(url: String?)
    {
        // A null or blank URL is ignored without a log. Otherwise prefixUrlWithHttp supplies a
        // scheme before the URI is parsed.
        if (url.isNotBlankOrNull())
        {
            Timber.d("Launching Web URI: %s", url)

            startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtil.prefixUrlWithHttp(url))))
        }
    }

    @JvmStatic
    fun launchCalendarToAdd(
        event: Event,
        eventExport: EventExportData
    )
    {
        Timber.d("Launching Calendar to Add: '%s'", eventExport.exportTitle)

        val intent = Intent(Intent.ACTION_INSERT)
        intent.setData(Events.CONTENT_URI)
        // Title, description and location are added only when not blank. The begin and end times
        // are always set, as epoch milliseconds taken from the event's start and end.
        eventExport.exportTitle.doIfNotBlank { intent.putExtra(Events.TITLE, this) }
        eventExport.exportDescription.doIfNotBlank { intent.putExtra(Events.DESCRIPTION, this) }
        eventExport.exportLocation.doIfNotBlank { intent.putExtra(Events.EVENT_LOCATION, this) }
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.eventStart.toInstant().toEpochMilli())
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.eventEnd.toInstant().toEpochMilli())

        startActivitySafely(intent)
    }

    @JvmStatic
    fun launchChatClient(chatLink: String)
    {
        Timber.d("Launching Chat URI: %s", chatLink)

        startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(chatLink)))
    }

    @JvmStatic
    fun launchEmailClient(mailTo: String)
    {
        Timber.d("Launching Email URI: %s", mailTo)

        startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(mailTo)))
    }

    @JvmStatic
    fun launchMap(address: String)
    {
        Timber.d("Launching Map with Address: %s", address)

        // geo:0,0?q= asks the map app to search for the query text. Encoding keeps spaces and
        // commas intact; for example, "1 Main St" becomes "1%20Main%20St".
        val gmmIntentUri = Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(address)))
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        startActivitySafely(mapIntent)
    }

    @JvmStatic
    fun launchNotificationSettings()
    {
        val intent = Intent()
        // Both branches set the same action. Only the extras differ: EXTRA_APP_PACKAGE from API
        // 26, and "app_package" plus "app_uid" before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }
        else
        {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", appId)
        }

        startActivitySafely(intent)
    }

    @JvmStatic
    fun launchPlayStorePage()
    {
        launchPlayStorePage(AppConfig.getPackageName())
    }

    @JvmStatic
    fun launchPlayStorePage(packageName: String)
    {
        Timber.d("Launching Play Store Page for Package: %s", packageName)
        // Calls activity.startActivity directly rather than startActivitySafely. If the compat URL
        // in the catch also has no handler, that ActivityNotFoundException reaches the caller.
        try
        {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtil.getPlayStoreURL(packageName))))
        }
        catch (error: ActivityNotFoundException)
        {
            Timber.d("Could not open Play Store with primary URL. Attempting fallback URI...")
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtil.getPlayStoreURLCompat(packageName))))
        }
    }

    @JvmStatic
    fun launchShareCard(
        context: Context,
        card: PostCard
    )
    {
        // Each share variant logs an analytics event and then goes to the String overload. Event
        // instances first get their instance index appended to the link.
        Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_share")
        launchShareCard(context, card.shareLink)
    }

    @JvmStatic
    fun launchShareEventInstanceCard(context: Context, card: EventCard)
    {
        Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_share")

        launchShareCard(context, UrlUtil.appendInstanceIndexToUrl(card.shareLink, card.instanceIndex))
    }

    @JvmStatic
    fun launchShareCard(
        context: Context,
        comment: Comment
    )
    {
        Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "comment_share")
        launchShareCard(context, comment.shareLink)
    }

    @JvmStatic
    fun launchShareCard(context: Context, link: String)
    {
        Timber.d("Launching Share Card: %s", link)

        // The link is sent as plain text and wrapped in a chooser, so the user picks a target each
        // time under the localized title.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        shareIntent.putExtra(Intent.EXTRA_TEXT, link)

        val chooserIntent = Intent.createChooser(shareIntent, context.resolveString(R.string.share_via_ellipsis))
        startActivitySafely(chooserIntent)
    }

    // Any Exception, not only ActivityNotFoundException, is caught and logged at warn level, so
    // callers get no sign that the launch failed. It lacks @JvmStatic, so Java callers reach it
    // through AppUtil.INSTANCE.
    fun startActivitySafely(intent: Intent)
    {
        try
        {
            activity.startActivity(intent)
        }
        catch (exception: Exception)
        {
            Timber.w(exception)
        }
    }

    @JvmStatic
    fun loadLocalBitmap(path: String): Bitmap?
    {
        val absolutePath = if (path.startsWithAny("file://", "content://")) path else "file://$path"

        val uri = Uri.parse(absolutePath)
        val contentResolver: ContentResolver = activity.contentResolver
        return try
        {
            // The stream is used only to read the EXIF orientation, while MediaStore decodes the
            // bitmap separately; rotate then applies that orientation. `use` closes the stream,
            // and a null stream ends in the Throwable branch, which returns null.
            contentResolver.openInputStream(uri).use { fileStream ->
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                bitmap.rotate(ExifInterface(fileStream!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED))
            }
        }
        catch (oom: OutOfMemoryError)
        {
            val error = "Ran out of memory while loading the bitmap: $path"
            Timber.e(error)
            null
        }
        catch (exception: Throwable)
        {
            Timber.w("Failed to load the bitmap: ${exception.message}")
            null
        }
    }

    @JvmStatic
    fun loadLocalBitmapAsync(handler: SubscriptionHandler, path: String, onLoad: MNConsumer<MNOptional<Bitmap>>)
    {
        // Emits a single optional from loadLocalBitmap. If the observable errors, onLoad receives
        // an empty optional, so it is called on that path too.
        val observable = Observable.create<MNOptional<Bitmap>> { it.onNext(MNOptional.of(loadLocalBitmap(path))) }
        AsyncExecutor.execute(handler, observable, { onLoad.accept(it) }, { onLoad.accept(MNOptional.empty()) })
    }

    @JvmStatic
    fun restartApplication()
    {
        Timber.d("Application Restart Requested...")
        // The full-screen dialog is dismissed before the activity finishes. The launch intent is
        // then started with CLEAR_TOP and NEW_TASK, and finishAffinity removes the remaining
        // activities of the old task.
        FullScreenContainerDialog.dismissIfShowing(true)

        activity.finish()
        val intent = activity.baseContext.packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)

        activity.finishAffinity()
    }

    @JvmStatic
    fun runAfterDelay(delayInMillis: Long, action: MNAction)
    {
        // The timer has to be created on a thread with a looper, hence the UI thread
        runOnUiThread {
            // Setting the interval equal to the total delay means onFinish fires once after
            // delayInMillis; the ticks are ignored.
            object : CountDownTimer(delayInMillis, delayInMillis)
            {
                override fun onTick(millisUntilFinished: Long) = Unit

                override fun onFinish()
                {
                    action.run()
                }
            }.start()
        }
    }

    @JvmStatic
    fun runOnThread(action: MNAction)
    {
        // Starts a new raw Thread on every call, with no pooling or ordering between calls.
        Thread { MNCallback.safeInvoke(action) }.start()
    }

    @JvmStatic
    fun runOnUiThread(action: MNAction)
    {
        // On the main thread the action runs synchronously before this returns. From other threads
        // it is posted through the activity and runs later, and the caller does not wait.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            MNCallback.safeInvoke(action)
        }
        else
        {
            activity.runOnUiThread { MNCallback.safeInvoke(action) }
        }
    }

    @JvmStatic
    fun runOnUiThread(action: () -> Unit)
    {
        // Wraps a Kotlin lambda in MNAction so both forms share one dispatch path.
        runOnUiThread(MNAction { action() })
    }

    @JvmStatic
    fun <T> runOnUiThreadWithResult(action: () -> T): T
    {
        // On the main thread the action runs inline and its exceptions propagate directly. A
        // background caller blocks in task.get() until the main looper runs the task, and
        // exceptions arrive wrapped in ExecutionException. If the main thread is itself waiting on
        // the caller, this deadlocks.
        return if (Looper.myLooper() == Looper.getMainLooper())
        {
            action()
        }
        else
        {
            val task = FutureTask(Callable { action() })
            Handler(Looper.getMainLooper()).post(task)
            task.get()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun setClipboardText(text: String, label: String? = "", showToast: Boolean = true)
    {
        // A null label becomes empty. The clip is always replaced, but the toast appears only when
        // showToast is true and the text is not blank.
        getClipboardService().setPrimaryClip(ClipData.newPlainText(label ?: "", text))

        if(showToast && !text.isBlank()) ToastUtil.showSuccess(R.string.copied_to_clipboard)
    }

    @JvmStatic
    fun showKeyboard()
    {
        showKeyboard(activity.currentFocus)
    }

    @JvmStatic
    fun startActivity(intent: Intent)
    {
        MBApplication.getMainActivity().startActivity(intent)
    }

    @JvmStatic
    fun startActivityForResult(intent: Intent): String
    {
        return MBApplication.getMainActivity().startActivityForFragmentResult(intent)
    }

    @JvmStatic
    fun startActivityForResult(intent: Intent, onResult: MNTriConsumer<Int, Int, Intent?>)
    {
        MBApplication.getMainActivity().startActivityForFragmentResult(intent, onResult)
    }

    @JvmStatic
    fun startVideoUpload(fileInfo: LocalFileInfo, connection: android.content.ServiceConnection)
    {
        // The service is started with the fileInfo extra before binding. As a started service it
        // keeps running after the connection unbinds, while BIND_AUTO_CREATE delivers the
        // connection callbacks.
        activity.startService(Intent(activity, VideoUploadService::class.java).apply {
            putExtra("fileInfo", fileInfo)
        })

        // Bind to the service
        activity.bindService(Intent(activity, VideoUploadService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    // Read from MBApplication on every access and never cached, so each helper uses whichever main
    // activity is current when it runs.
    val activity: MainActivity
        get() = MBApplication.getMainActivity()

    fun showKeyboardWithDelay()
    {
        Timber.d("Showing Keyboard after 500 Millisecond Delay")
        // The 500 ms delay is scheduled through the current fragment's runWithDelay, not through a
        // looper directly.
        FragmentNavigator.getCurrentFragment()
            .runWithDelay({ showKeyboard() }, 500L)
    }

    @JvmStatic
    fun hideKeyboard(target: View?)
    {
        Timber.d("Hiding Keyboard")

        // Without a target, the token comes from a newly created View in the activity rather than
        // from the focused view.
        val windowToken =
            if (target.isNotNull()) target!!.windowToken
            else View(activity).windowToken

        getInputMethodService().hideSoftInputFromWindow(windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(target: View?)
    {
        Timber.d("Showing Keyboard")
        // Falls back to a new View in the activity when no target is given, as hideKeyboard does.
        getInputMethodService().showSoftInput(if (target.isNotNull()) target else View(activity), 0)
    }
}
