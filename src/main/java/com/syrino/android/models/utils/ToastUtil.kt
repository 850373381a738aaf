/*
 * Shows short coloured messages in a popup across the top of the main activity, just below the
 * title bar. Each one closes after three seconds or when tapped. Every public entry point turns
 * its text into an MNString and passes it to show, which posts the work to the main thread. There,
 * showNow closes any toast already on screen, picks a background colour from the style string,
 * builds a padded TextView and stores the new window in popupWindow. The dismiss listener clears
 * popupWindow only while it still points at the window being closed.
 */
package com.syrino.android.models.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import app.dispatch5.DispatchConsumer2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation

/**
 * Short messages shown at the top of the main activity, under the screen's title bar (which holds
 * its actions), for a few seconds. The style ("default",
 * "neutral", "success", "warning", "error") picks the colour; a tap dismisses it and runs its
 * action, if it has one.
 */
object ToastUtil {
    /**
     * The time in milliseconds before a toast closes itself; a tap can close it sooner.
     */
    private const val DURATION_MS = 3000L
    /**
     * Lets callers on any thread use the show methods, because all view and window work is posted
     * to the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The toast on screen, if any. */
    @JvmField
    var popupWindow: PopupWindow? = null

    @JvmStatic
    fun showDefault(@StringRes textRes: Int) = showDefault(MNString.fromStringRes(textRes))

    @JvmStatic
    fun showDefault(text: String) = showDefault(MNString.fromString(text))

    @JvmStatic
    fun showDefault(text: MNString) = showStyle(text, "default")

    @JvmStatic
    fun showNeutral(@StringRes textRes: Int) = showNeutral(MNString.fromStringRes(textRes))

    @JvmStatic
    fun showNeutral(text: String) = showNeutral(MNString.fromString(text))

    @JvmStatic
    fun showNeutral(text: MNString) = showStyle(text, "neutral")

    @JvmStatic
    fun showSuccess(@StringRes textRes: Int) = showSuccess(MNString.fromStringRes(textRes))

    @JvmStatic
    fun showSuccess(text: String) = showSuccess(MNString.fromString(text))

    @JvmStatic
    fun showSuccess(text: MNString) = showStyle(text, "success")

    @JvmStatic
    fun showWarning(@StringRes textRes: Int) = showWarning(MNString.fromStringRes(textRes))

    @JvmStatic
    fun showWarning(text: String) = showWarning(MNString.fromString(text))

    @JvmStatic
    fun showWarning(text: MNString) = showStyle(text, "warning")

    @JvmStatic
    fun showError(@StringRes textRes: Int) = showError(MNString.fromStringRes(textRes))

    @JvmStatic
    fun showError(text: String) = showError(MNString.fromString(text))

    @JvmStatic
    fun showError(text: MNString) = showStyle(text, "error")

    /** The error's own message, or the generic retry text when it has none. */
    @JvmStatic
    fun showError(error: CommandError) = showError(
        error.message?.takeIf { it.isNotBlank() }?.let { MNString.fromString(it) }
            ?: MNString.fromStringRes(R.string.error_try_again)
    )

    /** Shown in debug builds only. */
    @JvmStatic
    fun showDebug(text: String) {
        if (Config.isDebug()) showStyle(MNString.fromString(text), "neutral")
    }

    @JvmStatic
    fun showStyle(text: String, style: String) = showStyle(MNString.fromString(text), style)

    /**
     * When onClick is given, it is wrapped in a consumer that ignores the tapped view and runs the
     * action through MNCallback.safeInvoke.
     */
    @JvmStatic
    @JvmOverloads
    fun showStyle(text: MNString, style: String, onClick: MNAction? = null) =
        show(text, style, onClick?.let { action -> MNConsumer<Any?> { MNCallback.safeInvoke(action) } })

    /** A new message in a chat that is not open: tapping the toast opens the chat. */
    @JvmStatic
    fun showChatToast(conversation: Conversation) =
        show(MNString.fromString(conversation.getTitle()), "neutral", DispatchConsumer2(conversation, 16))

    /**
     * The toast is always posted rather than shown at once, so even a call made on the main thread
     * shows it on a later pass of the message loop.
     */
    private fun show(text: MNString, style: String, onClick: MNConsumer<Any?>?) {
        mainHandler.post { showNow(text, style, onClick) }
    }

    private fun showNow(text: MNString, style: String, onClick: MNConsumer<Any?>?) {
        // If there is no main activity, the toast is dropped without any sign to the caller.
        val activity = MBApplication.getMainActivity() ?: return
        val context: android.content.Context = activity
        // Keeps only one toast on screen; closing the old one runs its dismiss listener before
        // popupWindow is set to the new window.
        popupWindow?.dismiss()
        // "default" and any style string not listed here fall back to grey_1.
        val background = when (style) {
            "success" -> MNColor.color_5
            "error" -> MNColor.color_6
            "warning" -> MNColor.color_16
            "neutral" -> MNColor.grey_3
            else -> MNColor.grey_1
        }
        val view = TextView(activity).apply {
            this.text = text.get(context)
            setTextColor(MNColor.white.get(context))
            setBackgroundColor(background.get(context))
            // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px on each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A tap hands the TextView to onClick first and then closes this toast's own window.
        view.setOnClickListener {
            if (onClick != null) {
                onClick.accept(it)
            }
            window.dismiss()
        }
        // The identity check keeps a late dismissal of an older window from clearing the reference
        // to a newer toast.
        window.setOnDismissListener { if (popupWindow === window) popupWindow = null }
        popupWindow = window
        // Gravity.TOP together with a y offset of title_bar_height places the full-width popup
        // directly under the title bar.
        window.showAtLocation(activity.window.decorView, Gravity.TOP, 0,
            activity.resources.getDimensionPixelSize(R.dimen.title_bar_height))
        // The timer holds this window, not popupWindow, so it can only close its own toast.
        view.postDelayed({ window.dismiss() }, DURATION_MS)
    }
}
