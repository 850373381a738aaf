/*
 * Finishes a space-related deep link. Case 0 treats the value as a CommandError, logs it and
 * signals an error on the context. Any other caseId treats the value as an OwnableSpace and may
 * open a poll composer for it. accept forwards both cases to ConsumerBridge in the same way.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.screens.PostFragment
import java.io.Serializable
import timber.log.Timber

public class DeepLinkSpaceConsumer(
    @JvmField val context: DeepLinkContext,
    @JvmField val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                value as CommandError
                Timber.e("Failed to launch about UI for space: %s", value.message)
                context.signalError(value)
            }
            else -> {
                value as OwnableSpace
                // Success is signalled whether or not the space allows polls. When it does, the
                // draft is set up as a question, tagged with the space and shown before
                // signalSuccess is called.
                if (value.canCreate("poll")) {
                    val draft = DraftMiveRo.create()
                    draft.setupQuestion()
                    draft.addTag(Tag.from(value))
                    PostFragment.create(draft).show()
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
        }
    }

    override fun accept(value: Any?) {
        when (caseId) {
            0 -> ConsumerBridge.forwardAcceptThrows(this,value)
            else -> ConsumerBridge.forwardAcceptThrows(this,value)
        }
    }
}
