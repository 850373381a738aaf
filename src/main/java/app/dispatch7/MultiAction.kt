/*
 * Holds a target, an argument and an integer kind as one serializable action. run passes the
 * action to ActionDispatcher.dispatch for every kind. runThrows picks the work by kind: it updates
 * a feed's last-seen ids and broadcasts, removes a conversation and runs a callback, passes a card
 * to a consumer, refreshes a comment pager, rebuilds the network-category list, or, for any other
 * kind, submits sign-up. The pairing of kind with target and argument types is fixed only by the
 * casts in runThrows.
 */
package app.dispatch7

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryFragment
import com.syrino.android.features.onboarding.screens.NetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import com.syrino.mb.R
import java.io.Serializable

@Suppress("SerialVersionUIDInSerializableClass")
class MultiAction(val target: Any?, val argument: Any?, val kind: Int) : MNAction, Serializable {

    override fun run() {
        when (kind) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            3 -> ActionDispatcher.dispatch(this)
            4 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    /**
     * Each branch casts target and argument with as, so a target or argument that does not match
     * its kind throws ClassCastException before any work starts.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                val feed = target as BaseFeedImpl<*>
                @Suppress("UNCHECKED_CAST")
                val lastSeenIds = argument as List<String>
                feed.updateRemoteLastSeen(lastSeenIds)
                // Both broadcasts go out after the remote last-seen update and carry the feed's
                // parentId as the space id.
                BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(feed.parentId))
                BroadcastUtil.sendLocalBroadcast("event:data:header_activity", Bundle().withSpaceId(feed.parentId))
            }
            1 -> {
                val conversation = target as Conversation
                val action = argument as MNAction
                // The conversation is removed before the callback runs, and the forced update of
                // Conversations comes last.
                Conversations.removeConversationById(conversation.id)
                MNCallback.safeInvoke(action)
                Conversations.forceUpdate()
            }
            // A null argument is passed to the consumer unchanged, since the cast is to the
            // nullable FeedCard?.
            2 -> @Suppress("UNCHECKED_CAST") (target as MNConsumer<FeedCard?>).accept(argument as FeedCard?)
            3 -> {
                val component = target as CommentPagerComponent
                val adapter = argument as PostDetailFragment.PostDetailAdapter
                (component.model as CommentPagerModel).markIdle()
                // The whole adapter is notified once the pager model is marked idle.
                adapter.notifyDataSetChanged()
            }
            4 -> {
                val fragment = target as NetworkCategoryFragment
                val placeholder = argument as PlaceholderComponent
                // The placeholder is swapped for the recycler component before the recycler's
                // model is given an adapter.
                fragment.replaceBodyComponent(placeholder, fragment.recyclerComponent)
                val recyclerComponent = fragment.recyclerComponent
                val model = recyclerComponent.model as RecyclerModel

                val screenModel = fragment.viewModel as NetworkCategoryFragmentModel

                // toMutableList gives the adapter its own copy of the screen model's categories,
                // and the describe_yourself text is resolved against the fragment's context.
                model.adapter = NetworkCategoryAdapter(
                    screenModel.categories.toMutableList(),
                    MNString.fromStringRes(R.string.describe_yourself).get(fragment.viewContext),
                    TaggedConsumer(fragment, (9)),
                    fragment.recyclerComponent.recycler
                )
                // Swipe-to-refresh is switched off for this list.
                model.setSwipeToRefreshEnabled(false)
                // The layout is vertical with reverseLayout false. Rendering happens only after the
                // adapter and layout manager are both set.
                model.setLayoutManager(SmoothScrollLinearLayoutManager(recyclerComponent.viewContext, RecyclerView.VERTICAL, false))
                recyclerComponent.renderAndPopulate()
            }
            else -> (target as SignUpFragmentModel).submitSignUp(argument as MNAction)
        }
    }
}
