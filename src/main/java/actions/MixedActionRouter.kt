/*
 * Three Any values and a case index drive one of three steps. The steps are inviting a list of
 * attendees to a live space, recording the current user's poll answer, or removing a wallet from a
 * list screen. run() passes the object to ActionDispatcher.dispatch, and runThrows performs the
 * chosen case.
 */
package actions

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import java.io.Serializable

/**
 * The primary constructor takes its parameters in the order first, third, second. The secondary
 * constructor maps (pollCard, answer, action) to first = pollCard, third = action and second =
 * answer, with index 1.
 */
class MixedActionRouter(
    private val first: Any,
    private val third: Any,
    private val second: Any,
    private val caseIndex: Int
) : MNAction, Serializable {
    override fun run() = ActionDispatcher.dispatch(this)

    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val attendees = first as List<LiveAttendeeAvatar>
                val onSuccess = third as MNAction
                val liveSpace = second as LiveSpaceImpl
                // Each attendee is added as an INVITEE. An empty list adds nothing, and onSuccess
                // still runs.
                for (avatar in attendees) {
                    liveSpace.participantPresence.addWithRole(
                        avatar, LiveBroadcastRole.INVITEE
                    )
                }
                onSuccess.run()
            }
            1 -> {
                val pollCard = first as PollCard
                val answer = second as AnswerData
                val onSuccess = third as MNAction
                val answerData = UserPollData.fromAnswerData(pollCard.postId, answer)
                val current = User.current()
                // The answer is stored on the current user, keyed by its post id, before
                // notifyChange is called on the card and before onSuccess runs.
                current.addPollAnswer(answerData.postId, answerData)
                pollCard.notifyChange()
                onSuccess.run()
            }
            else -> {
                val composite = first as WalletsListComposite
                val wallet = third as Wallet
                val itemModel = second as WalletListItemModel

                // The position is read before removal, so the adapter is told the old index. A
                // negative position means the wallet is not listed; then nothing is removed and
                // only markIdle runs.
                val itemPosition = composite.listModel.walletsList.getItemPosition(wallet)
                if (itemPosition >= 0) {
                    val walletsList: IndexablePageableModel<Wallet> = composite.listModel.walletsList
                    (walletsList as Wallets).removeWallet(wallet)
                    composite.walletsListAdapter.notifyItemRemoved(itemPosition)
                }
                itemModel.markIdle()
            }
        }
    }

    constructor(pollCard: PollCard, answer: AnswerData, action: MNAction) : this(pollCard, action, answer, 1)
}
