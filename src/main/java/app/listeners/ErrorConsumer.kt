/*
 * A consumer whose kind selects how an argument, usually a CommandError, is handled. The companion
 * holds one shared instance for each kind from 0 to 6. accept passes this consumer and the
 * argument to ConsumerBridge.accept, while the handling itself lives in acceptThrows.
 */
package app.listeners

import android.view.animation.Animation
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ErrorConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
    companion object {
        @JvmField val ignoreErrorHandler = ErrorConsumer(0)
        @JvmField val errorDialogHandler = ErrorConsumer(1)
        @JvmField val errorToastHandler = ErrorConsumer(2)
        @JvmField val errorLogHandler = ErrorConsumer(3)
        @JvmField val noOpNavigationHandler = ErrorConsumer(4)
        @JvmField val noOpGutterHandler = ErrorConsumer(5)
        @JvmField val noOpAnimationHandler = ErrorConsumer(6)
    }

    @Throws(Throwable::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            // Kinds 0, 4 and 5 only check the type by casting: a null or wrongly typed argument
            // throws, and anything else is ignored.
            0 -> arg as CommandError
            1 -> {
                // Closes the loading dialog before showing the error, while kind 2 shows the error
                // without closing it.
                LoadingDialog.close()
                DialogUtil.showError(arg as CommandError)
            }
            2 -> DialogUtil.showError(arg as CommandError)
            3 -> Timber.e(arg as Throwable)
            4 -> arg as NavigationButtonModel
            5 -> arg as TextGutterModel
            else -> arg as Animation?
        }
    }

    override fun accept(arg: Any?) {
        ConsumerBridge.accept(this, arg)
    }
}
