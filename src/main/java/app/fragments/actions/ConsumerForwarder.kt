/*
 * Serializable adapter that receives network results, errors or UI models and forwards something
 * derived from each to a wrapped consumer. caseIndex picks the handling: errors are logged and
 * passed on, list responses are unwrapped to their items, a button is marked busy and replaced by
 * a runner built around it, and an icon gutter model is passed through. accept routes each value
 * through ConsumerBridge.dispatch.
 */
package app.fragments.actions

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable
import timber.log.Timber
import app.fragments.actions.FragmentActionRunner as ModelCallback

/**
 * Hands received values on to [consumer]; [caseIndex] selects how each value is handled first.
 */
class ConsumerForwarder(consumer: MNConsumer<*>, val caseIndex: Int) :
    MNConsumer<Any?>,
    Serializable {
    /**
     * The constructor takes a consumer of any element type, and the unchecked cast lets each case
     * pass it values of differing types.
     */
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            0 -> acceptSpaceError(t as CommandError)
            1 -> acceptList(t as ListData<*>)
            2 -> acceptMessagesError(t as CommandError)
            3 -> acceptList(t as ListData<*>)
            4 -> acceptButton(t as LegacyButtonModel)
            else -> acceptIconGutter(t as IconGutterModel)
        }
    }

    fun acceptSpaceError(error: CommandError) {
        Timber.e("Failed to fetch the space: %s", error.message)
        consumer.accept(error)
    }

    fun acceptList(response: ListData<*>) {
        // Cases 1 and 3 share this path, so the consumer gets the items list, not the ListData
        // wrapper.
        consumer.accept(response.items)
    }

    fun acceptMessagesError(error: CommandError) {
        Timber.e("Could not fetch more messages: " + error.message)
        MNCallback.safeInvoke(consumer, error)
    }

    fun acceptButton(button: LegacyButtonModel) {
        button.markBusy()
        consumer.accept(ModelCallback(button, 9))
    }

    fun acceptIconGutter(action: IconGutterModel) {
        MNCallback.safeInvoke(consumer, action)
    }

    override fun accept(t: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, t)
            1 -> ConsumerBridge.dispatch(this, t)
            2 -> ConsumerBridge.dispatch(this, t)
            3 -> ConsumerBridge.dispatch(this, t)
            4 -> ConsumerBridge.dispatch(this, t)
            else -> ConsumerBridge.dispatch(this, t)
        }
    }
}
