/*
 * Groups three deferred callbacks into one serializable action whose idx chooses the branch and
 * how some, other and the third field are cast. The first branch tidies a post's comment items and
 * the parent's reply count, the second finishes a subscription cancellation, and the last forwards
 * a wallet unlink. run passes the object to ActionDispatcher.dispatch whatever idx holds, while
 * runThrows does the work.
 */
package app.content.callbacks

import androidx.lifecycle.lifecycleScope
import actions.MixedActionRouter
import app.consumers.ActionTimberConsumer
import app.consumers.SubscriptionCancelConsumer
import app.dispatch4.ActionDispatcher
import settings.SettingsCancelNavigation
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.ToastUtil
import com.syrino.mb.R
import kotlinx.coroutines.launch
import java.io.Serializable

class DeferredActions(
    val some: Any,
    val other: Any,
    val `val`: Any,
    val idx: Int
) : MNAction, Serializable {
    
    override fun run() = when (idx) {
        0 -> ActionDispatcher.dispatch(this)
        1 -> ActionDispatcher.dispatch(this)
        else -> ActionDispatcher.dispatch(this)
    }
    
    override fun runThrows() {
        when (idx) {
            0 -> {
                val postDetail = some as PostDetail
                val comment = other as Comment
                val onSuccess = `val` as MNAction
                
                // When no CommentItem remains in the list, a CommentReplyItem is added so the list
                // still holds a reply entry.
                if (!postDetail.detailItems.any { it is CommentItem }) {
                    postDetail.detailItems.add(CommentReplyItem())
                }
                
                val parentIndex = postDetail.findCommentIndex(comment.parentId)
                // A parent comment's reply count drops by one; for example, 3 becomes 2. If the
                // parent is not in the list, findCommentIndex returns -1 and no count changes.
                if (parentIndex > -1) {
                    val parentCommentItem = postDetail.detailItems[parentIndex] as CommentItem
                    parentCommentItem.comment.replyCount -= 1
                }
                
                MNCallback.safeInvoke(onSuccess)
            }
            
            1 -> {
                val data = some as PurchasedBundleData
                val fragment = other as SettingsCancelFragment
                val onProcessingComplete = `val` as MNAction
                
                // Trialing or past-due subscriptions take the short path: a cancelled toast and
                // navigation. Any other subscription is fetched again, and both consumers wrap
                // onProcessingComplete.
                if (data.isTrialingSubscription || data.subscription.isPastDue) {
                    ToastUtil.showDefault(R.string.subscription_canceled)
                    // The navigation coroutine runs in the fragment's lifecycleScope, so it is
                    // cancelled if the fragment's lifecycle is destroyed first.
                    fragment.lifecycleScope.launch { SettingsCancelNavigation(fragment).navigate() }
                } else {
                    NetworkPresenter.getPurchasedBundle(
                        fragment,
                        data.id,
                        SubscriptionCancelConsumer(onProcessingComplete, 2),
                        ActionTimberConsumer(onProcessingComplete, 4)
                    )
                }
            }
            
            else -> {
                val composite = some as WalletsListComposite
                val wallet = other as Wallet
                val walletItemModel = `val` as WalletListItemModel
                
                // With no unlink handler set, the safe call skips this and nothing happens.
                // Otherwise the handler receives the wallet plus a MixedActionRouter branch 2
                // holding the same composite, wallet and item model.
                composite.listModel.onUnlinkWalletHandler?.accept(wallet, MixedActionRouter(composite, wallet, walletItemModel, 2))
            }
        }
    }
}
