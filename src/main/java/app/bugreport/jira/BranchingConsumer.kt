/*
 * Runs one of five fixed reactions to a delivered value, chosen by caseId, with target and payload
 * cast to whatever that case expects. Case 0 hands a stored Jira issue to a result consumer when a
 * command fails. Case 1 fills a navigation builder and runs an action. Case 2 clears a draft flag
 * and shows the error. Case 3 starts a live space join. Any other id merges fetched wallets. If
 * caseId does not match the objects passed in, the casts throw ClassCastException.
 */
package app.bugreport.jira

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import app.handlers3.FlowActionConsumer
import app.handlers3.UiActionConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer whose behaviour is selected by [caseId].
 */
class BranchingConsumer(private val target: Any, private val payload: Any?, private val caseId: Int) : MNConsumer<Any?>, Serializable
{
    // The arguments change places here: onSuccess becomes target and wallets becomes payload,
    // which is what the else branch casts them to; 4 only has to fall outside 0 to 3.
    constructor(wallets: Wallets, onSuccess: MNConsumer<*>) : this(onSuccess, wallets, 4)

    override fun acceptThrows(value: Any?)
    {
        when (caseId)
        {
            0 -> {
                val resultHandler = target as MNConsumer<Any?>
                val issueResult = payload as JiraObjectData?
                val error = value as CommandError

                // The result handler gets the issue captured when this consumer was built, not
                // anything taken from the error, so failure and success give the caller the same
                // object.
                MNCallback.safeInvoke(resultHandler, issueResult)
            }
            1 -> {
                val builder = target as PostNavigationBuilder
                val onSuccess = payload as MNAction
                val postCard: PostCard = value as PostCard

                builder.postCard = postCard
                onSuccess.run()
            }
            2 -> {
                val fragment = target as PostDetailFragment
                val onComplete = payload as MNAction
                val result = value as CommandError

                // The commit flag is cleared before the completion callback and the error dialog.
                fragment.committingDraft = false
                MNCallback.safeInvoke(onComplete)
                DialogUtil.showError(result)
            }
            3 -> {
                val actorModel = target as LegacyButtonModel

                val input = value as LegacyButtonModel

                val finalConsumer = payload as ReadyToGoFragment
                // Both consumers passed to createAndJoin wrap the same fragment and button model,
                // with variant 4.
                val flowConsumer = UiActionConsumer(finalConsumer, actorModel, 4)

                actorModel.markBusy()
                LiveSpace.createAndJoin(finalConsumer, finalConsumer.liveBroadcast, FlowActionConsumer(finalConsumer, actorModel, 4), flowConsumer)
            }
            else -> {
                val params: Wallets = payload as Wallets
                val consumer = target as MNConsumer<Int?>

                val wallets: ListData<*> = value as ListData<*>

                (params.items as MutableList<Any?>).addAll(wallets.items)
                // hasNext is cleared after this one fetch, whatever number of items came back.
                params.hasNext = false
                // The count is the size of this batch, not of the merged list: 5 stored plus 3
                // fetched reports 3.
                consumer.accept(wallets.size())
            }
        }
    }

    override fun accept(value: Any?)
    {
        ConsumerBridge.dispatch(this, value)
    }
}
