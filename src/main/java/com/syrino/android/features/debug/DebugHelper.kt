/*
 * Collects debugging output: it writes text into an on-screen debug text view, captures stack
 * traces, and gathers logs from logcat or from the database presenter. The view calls only take
 * effect after initDebugView has stored the text view, and only while Config.isDebug() is true;
 * before that they return silently. The log and stack-trace getters return plain strings, which
 * the bug reporter turns into attachments.
 */
package com.syrino.android.features.debug

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.views.CustomTextView
import debugview.LogViewTouchListener
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Arrays

object DebugHelper {
    private var debugTextView: CustomTextView? = null
    var dragOffsetX = 0f
    var dragOffsetY = 0f

    @JvmStatic
    @JvmOverloads
    fun addDebugText(text: String, appendNewLine: Boolean = true) {
        if (!isDebugViewAvailable()) return
        toggleDebugView(true)
        // Appends to the text already shown, so calls accumulate; e.g. existing "a\n" plus "b"
        // gives "a\nb\n".
        val str = StringBuilder(debugTextView!!.text).append(text)
            .append(if (appendNewLine) "\n" else "").toString()
        debugTextView?.text = str
    }

    @JvmStatic
    @JvmOverloads
    fun dumpShortStackTrace(lines: Int = 5) {
        getShortStackTrace(lines).let {
            Timber.d(it)
        }
    }

    @JvmStatic
    val logs: String
        get() {
            var process: Process? = null
            try {
                val builder = StringBuilder()
                // logcat -d dumps the current log buffer and exits, so the read loop ends at end
                // of stream; any failure yields an empty string, and finally destroys the process
                // either way.
                process = Runtime.getRuntime().exec("logcat -d")
                BufferedReader(InputStreamReader(process.inputStream)).use { bufferedReader ->
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        builder.append(line)
                        builder.append("\n")
                    }
                }
                return builder.toString()
            } catch (ignored: Throwable) {
                return ""
            } finally {
                process?.destroy()
            }
        }

    @JvmStatic
    @JvmOverloads
    fun getShortStackTrace(lines: Int = 5): String {
        // Skips the first three frames and keeps at most `lines` of the rest, one per line; with
        // lines = 5 that is frames 3 to 7.
        return Thread.currentThread().stackTrace
                .drop(3)
                .take(lines)
                .joinToString("\n")
    }

    @JvmStatic
    fun getStackTrace(): String = Arrays.toString(Thread.currentThread().stackTrace)

    @JvmStatic
    fun initDebugView(container: FrameLayout) {
        // Until this runs with debug enabled, debugTextView stays null and every text and toggle
        // call is a no-op.
        if (!Config.isDebug()) return
        val view = container.findViewById<View>(R.id.debug_view) as CustomTextView
        debugTextView = view
        view.setOnTouchListener(LogViewTouchListener(view))
    }

    @JvmStatic
    fun logsFromDB(onSuccess: MNConsumer<String>) {
        val builder = StringBuilder()
        // The result arrives through the callback, not a return value; each log is followed by a
        // newline, and an empty list gives an empty string.
        DBPresenter.getLogs { logs ->
            for (log in logs) {
                builder.append("$log\n")
            }
            onSuccess.accept(builder.toString())
        }
    }

    @JvmStatic
    @SuppressLint("SetTextI18n")
    @JvmOverloads
    fun setDebugText(text: String, appendNewLine: Boolean = true) {
        if (!isDebugViewAvailable()) return
        toggleDebugView(true)
        // Replaces the current text rather than appending to it.
        debugTextView?.text = StringBuilder(text).append(if (appendNewLine) "\n" else "").toString()
    }

    @JvmStatic
    fun toggleDebugView(visible: Boolean) {
        if (!isDebugViewAvailable()) return
        debugTextView?.visible(visible)
    }

    private fun isDebugViewAvailable() = Config.isDebug() && debugTextView != null
}
