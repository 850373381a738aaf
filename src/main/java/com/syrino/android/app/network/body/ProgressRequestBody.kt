/*
 * Uploads the content behind a Uri as an HTTP request body while reporting percent progress.
 * writeTo opens the Uri through the app's content resolver and copies it into a buffered
 * CountingSink that wraps OkHttp's sink. The delegate body supplies only the content type, and the
 * declared length is fileSize.
 */
package com.syrino.android.app.network.body

import android.net.Uri

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.source
import okio.Sink

class ProgressRequestBody(
    val uri: Uri,
    var delegate: RequestBody,
    private val onProgress: MNConsumer<Int>,
    val fileSize: Long = -1
) : RequestBody() {

    /**
     * Counts the bytes passed to the wrapped sink and reports at most one percent value per 300 ms
     * window, using the progressReported flag that a delayed task clears.
     */
    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten: Long = 0
        var progressReported: Boolean = false

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            if (!progressReported) {
                progressReported = true
                // Percent of fileSize written so far; for example, 250 bytes of 1000 gives 25.
                // Writes inside the window are still counted but not reported.
                val percent = (bytesWritten.toFloat()/contentLength()*100).toInt()
                AppUtil.runOnUiThread {
                    onProgress.accept(percent)
                }

                // Report progress at most once per delay window
                AppUtil.runAfterDelay(300) {
                    progressReported = false
                }
            }
        }
    }

    override fun contentLength(): Long {
        return this.fileSize
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val bufferedSink = countingSink.buffer()
        // If the resolver gives no stream, an IOException is thrown and the request fails.
        val inputStream = MBApplication.getContext().contentResolver.openInputStream(uri)
            ?: throw IOException(TechDebt.resolveString(R.string.error_try_again))

        // use closes the stream even when the copy throws.
        inputStream.use { bufferedSink.writeAll(it.source()) }
        // Flushing pushes the last buffered bytes through CountingSink, so they are counted too.
        bufferedSink.flush()
    }

    companion object
}
