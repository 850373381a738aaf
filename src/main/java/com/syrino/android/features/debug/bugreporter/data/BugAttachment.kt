/*
 * Holds one file to attach to a bug report: a name, a MIME type and the raw bytes. Instances come
 * only from the companion factories. These wrap text as plain text and bitmaps as JPEG, and they
 * build logs and stack traces from DebugHelper.
 */
package com.syrino.android.features.debug.bugreporter.data

import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.legacy.AppModel
import timber.log.Timber
import java.io.ByteArrayOutputStream

@Suppress("unused")
class BugAttachment private constructor(val fileName: String, val mimeType: String, val fileData: ByteArray) {

    companion object {
        fun createImage(name: String, imageData: Bitmap): BugAttachment {
            // Compresses at full JPEG quality; if memory runs out, the attachment is still
            // created, with empty data instead of failing.
            val fileData: ByteArray = try {
                val bos = ByteArrayOutputStream()
                imageData.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.toByteArray()
            } catch (e: OutOfMemoryError) {
                Timber.w("Could not attach image to bug. Out of memory while handling image data!")
                ByteArray(0)
            }

            return BugAttachment(name, "image/jpeg", fileData)
        }

        fun createLogfile(): BugAttachment {
            // Runs logcat synchronously on the calling thread, unlike createLogfileFromDB, which
            // delivers its attachment through a callback.
            return createTextFile("Logcat.txt", DebugHelper.logs)
        }

        fun createLogfileFromDB(onSuccess: MNConsumer<BugAttachment>) {
            DebugHelper.logsFromDB { logs -> onSuccess.accept(createTextFile("DBLogs.txt", logs)) }
        }

        fun createScreenshot(): BugAttachment {
            val screenShot = AppModel.getInstance().screenShot
            return createImage("Screenshot.jpg", screenShot)
        }

        fun createStackTrace(): BugAttachment {
            return createTextFile("StackTrace.txt", DebugHelper.getStackTrace())
        }

        fun createTextFile(name: String, text: String): BugAttachment {
            return BugAttachment(name, "text/plain", text.toByteArray())
        }
    }
}
