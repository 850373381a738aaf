/*
 * Routes an Rx value by kind: 0 sets a view's selected flag, 1 sets a text view's error (null
 * allowed), and any other kind logs, then hands the value, cast to CommandError, to the target
 * consumer via MNCallback.safeInvoke.
 */
package app.consumers2

import android.view.View
import android.widget.TextView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import io.reactivex.functions.Consumer
import timber.log.Timber

class SwitchConsumer(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as View).isSelected = value as Boolean
            1 -> (target as TextView).error = value as CharSequence?
            else -> (target as MNConsumer<CommandError>).run {
                Timber.d("Facebook Authorization Failed")
                MNCallback.safeInvoke(this, value as CommandError)
            }
        }
    }

}
