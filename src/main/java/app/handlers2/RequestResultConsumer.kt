/*
 * Filters activity results by request code: accept unpacks the untyped (requestCode, resultCode,
 * data) triple and forwards it to the wrapped handler only when the code matches the captured one,
 * logging in both cases.
 */
package app.handlers2

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.extensions.toDebugString
import com.syrino.android.models.utils.StringUtil
import timber.log.Timber
import java.io.Serializable

class RequestResultConsumer(val mRequestCode: Int, val mResultHandler: MNTriConsumer<Any?, Any?, Any?>) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
  override fun accept(t: Any?, u: Any?, v: Any?) {
    // The casts require Int, Int and a nullable Intent; a null or other type in the first two
    // throws.
    val requestCode = t as Int
    val resultCode = u as Int
    val data = v as Intent?
    if (requestCode == mRequestCode) {
      Timber.d(StringBuilder().append("Got Result from Activity: ").append(data.toDebugString()).append(", notifying handler: ").append(StringUtil.toStringOrNullText(mResultHandler)).toString())
      // For example, mRequestCode 7 with requestCode 7 invokes the handler, while 8 only logs.
      MNCallback.safeInvoke<Any?, Any?, Any?>(mResultHandler, mRequestCode, resultCode, data)
    } else {
      Timber.d(StringBuilder().append("Got Result from activity: ").append(data.toDebugString()).append(", for handler: ").append(mResultHandler).append(", but the request codes don't match: ").append(mRequestCode).append(", ").append(requestCode).toString())
    }
  }
}
