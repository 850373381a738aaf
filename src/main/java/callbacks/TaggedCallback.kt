package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Results chosen by tag: 7, a bug report was put together (the reporter closes); any other tag, a
 * sign-out ended (its button stops spinning).
 */
class TaggedCallback(val target: Any, val tag: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (tag) {
            7 -> {
                val fragment = target as BugReporterFragment
                value as BugReport
                fragment.isSubmitting = false
                LoadingDialog.close()
                fragment.parentDialog?.dismiss()
            }
            else -> (target as ButtonModel).markIdle()
        }
    }
}
