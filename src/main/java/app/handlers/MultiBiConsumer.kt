/*
 * Adapts two-argument callbacks to one of two receivers chosen by a case number. In case 0 the
 * receiver is a draft poll. Its arguments are a choice position and the component that shows that
 * choice. Otherwise the receiver is itself a bi-consumer, and both arguments are forwarded to it
 * through MNCallback.safeInvoke.
 */
package app.handlers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.TextComponent
import java.io.Serializable

/**
 * Two-argument consumer that runs one of two callbacks, chosen by [caseIndex], against [target].
 */
class MultiBiConsumer(
    val target: Any,
    val caseIndex: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(item: Any?, item2: Any?) {
        when (caseIndex) {
            0 -> {
                (target as DraftPost<*>).let { draftPost ->
                    val item = item as Int
                    // item is the choice position, so position 2 binds choicesList[2] to this
                    // component's model. The draft must be a DraftPoll, and a position outside the
                    // list throws.
                    val component = item2 as PollChoiceComponent
                    (component.getModel() as PollChoiceModel).let { model ->
                        model.setChoice((draftPost as DraftPoll).choicesList[item])
                    }
                }
            }
            else -> {
                // Type arguments are erased at runtime. So this cast checks only that the receiver
                // is an MNBiConsumer, not its parameter types.
                @Suppress("UNCHECKED_CAST")
                val onLinkClicked = target as MNBiConsumer<TextComponent?, LinkInfo?>
                MNCallback.safeInvoke(onLinkClicked, item as TextComponent?, item2 as LinkInfo?)
            }
        }
    }
}
