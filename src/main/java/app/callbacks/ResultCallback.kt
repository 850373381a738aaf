/*
 * Consumers chosen by index that react to operation results. Index 0 logs a URL-handling success
 * flag at debug level, 2 logs a follow failure and every index above 5 logs an unfollow failure as
 * warnings, while 1, 3, 4 and 5 cast their argument and log nothing. The companion holds one
 * shared instance for each index.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.NavigationButtonModel
import timber.log.Timber
import java.io.Serializable

class ResultCallback(val index: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(it: Any?) {
        when(index) {
            0 -> {
                val success = it as Boolean
                Timber.d("Handle URL Success: %s", success)
            }
            1 -> {
                // A value that is not a CommandError throws here, even though nothing else
                // happens.
                val error = it as CommandError
            }
            2 -> {
                val error = it as CommandError
                Timber.w("Could not follow user: " + error.message)
            }
            3 -> {
                val error = it as CommandError
            }
            4 -> {
                val buttonModel = it as NavigationButtonModel
            }
            5 -> {
                val url = it as String
            }
            else -> {
                val error = it as CommandError
                Timber.w("Could not unfollow user: " + error.message)
            }
        }
    }

    companion object {
        @JvmField val URL_HANDLER = ResultCallback(0)
        @JvmField val ERROR_HANDLER = ResultCallback(1)
        @JvmField val FOLLOW_ERROR_HANDLER = ResultCallback(2)
        @JvmField val CHECKLIST_ERROR_HANDLER = ResultCallback(3)
        @JvmField val NAVIGATION_HANDLER = ResultCallback(4)
        @JvmField val TEXT_HANDLER = ResultCallback(5)
        @JvmField val UNFOLLOW_ERROR_HANDLER = ResultCallback(6)
    }

}
