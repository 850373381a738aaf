/*
 * Dispatches a two-argument callback by kind. Kind 0 submits the ChoiceBodyData in u as a vote on
 * a PollHotColdComposite. Any other kind refreshes a WebFragment's space context, passing t as the
 * action and u as a CommandError consumer.
 */
package app.feed.polls

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.webui.screens.WebFragment
import java.io.Serializable

class PollVoteConsumer(
    val target: Any,
    val kind: Int
): MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) = when(kind) {
        0 -> (target as PollHotColdComposite).onVoteSubmitted(u as ChoiceBodyData)
        else -> (target as WebFragment).let {
            @Suppress("UNCHECKED_CAST") it.payload.spaceContext.refresh(target, t as MNAction, u as MNConsumer<CommandError>)
        }
    }

}
