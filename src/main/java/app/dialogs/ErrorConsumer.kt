/*
 * Provides four shared consumers, picked by case number, that take a notification, cast it and do
 * nothing more. accept routes each call through ConsumerBridge.dispatch instead of calling
 * acceptThrows itself.
 */
package app.dialogs

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class ErrorConsumer : MNConsumer<Any?>, Serializable {
    val caseId: kotlin.Int // 0: IGNORE, 1: LOG, 2: SHOW, 3: TITLE_UPDATE


    constructor(index: kotlin.Int) {
        this.caseId = index
    }

    @Throws(java.lang.Exception::class)
    override fun acceptThrows(notification: Any?) {
        // every variant takes its typed value and otherwise ignores it
        when (this.caseId) {
            // Null passes every case because the casts target nullable types. Only a non-null
            // value of the wrong type throws ClassCastException, checked against CommandError for
            // cases 0 to 2 and against TextGutterModel for any other case.
            0 -> notification as CommandError?

            1 -> notification as CommandError?

            2 -> notification as CommandError?

            else -> notification as TextGutterModel?
        }
    }

    override fun accept(notification: Any?) {
        ConsumerBridge.dispatch(this, notification)
    }

    companion object {
        @JvmField
        val IGNORE: ErrorConsumer = ErrorConsumer(0)
        @JvmField
        val LOG: ErrorConsumer = ErrorConsumer(1)
        @JvmField
        val SHOW: ErrorConsumer = ErrorConsumer(2)
        @JvmField
        val TITLE_UPDATE: ErrorConsumer = ErrorConsumer(3)
    }
}
