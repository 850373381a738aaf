package app.handlers3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The default result consumer of navigation, live-space and settings calls: a CommandError is
 * shown to the user; any other value (a refreshed space) needs nothing more.
 */
object DefaultErrorConsumer : MNConsumer<Any?>, Serializable {

    val INSTANCE: DefaultErrorConsumer get() = this
    val instance: DefaultErrorConsumer get() = this
    val defaultError: DefaultErrorConsumer get() = this

    override fun acceptThrows(value: Any?) {
        if (value is CommandError) {
            DialogUtil.showError(value)
        }
    }
}
