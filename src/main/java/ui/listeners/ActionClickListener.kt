/*
 * Handles a click by casting the stored target to the type its integer descriptor expects and
 * running one of three actions. Descriptor 1 follows, unfollows or opens a chat from a
 * face-explorer component. Descriptor 2 resets the filters of a space feed fragment and reloads
 * it. Every value other than 0, 1 and 2 forwards the click to a split button's handler. A target
 * of the wrong type fails with a ClassCastException only when the click arrives.
 */
package ui.listeners

import android.view.View
import com.google.android.exoplayer2.ui.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.util.Assertions
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.ui.components.SplitButtonComponent
import faceexplorer.FollowFailureHandlers
import app.listeners.DispatchingAction as FollowSuccessCallback
import app.listeners.DispatchingDialogAction as UnfollowSuccessCallback
import membererrors.UnfollowFailureHandlers

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class ActionClickListener(
    val target: Any,
    val __descriptor: Int
) : View.OnClickListener {
    /**
     * The clicked view is never read; every branch takes its state from target alone.
     */
    override fun onClick(v: View?) {
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (track-selection adapter b_2) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            // The member comes from the tag of the selected avatar, so nothing happens while no
            // avatar is selected.
            1 -> {
                val component = target as FaceExplorerComponent
                val imageView = component.selectedAvatar
                if (imageView != null) {
                    val data = imageView.tag as MemberData
                    // If the member is already followed and private chat with them is enabled, the
                    // tap opens a conversation and follow state is left unchanged.
                    if (User.current().hasFollowedMember(data) && User.current().isPrivateChatEnabled(data)) {
                        PairConversationDetailFragment.launchForMember(data)
                    } else {
                        // The local follow state is flipped before any request, so the later
                        // checks see the new state. For example, a member not followed becomes
                        // followed here, and the check below then sends followUser.
                        User.current().toggleMemberFollow(data.id, !User.current().hasFollowedMember(data))
                        // The avatar is read again and the follow button is redrawn from the
                        // updated local state.
                        val avatar = component.selectedAvatar
                        if (avatar != null) {
                            component.updateFollowButton(data, avatar)
                        }
                        if (User.current().hasFollowedMember(data)) {
                            NetworkPresenter.followUser(
                                component.fragment,
                                data.id,
                                FollowSuccessCallback(component, data, 0),
                                FollowFailureHandlers.FOLLOW_FAILED
                            )
                        } else {
                            NetworkPresenter.unFollowUser(
                                component.fragment,
                                data.id,
                                UnfollowSuccessCallback(component, data, 0),
                                UnfollowFailureHandlers.UNFOLLOW_FAILED
                            )
                        }
                    }
                }
            }
            // Clears the space filter, restores the default sort, then refreshes and scrolls the
            // feed.
            2 -> {
                val fragment = target as BaseSpaceFeedFragment
                fragment.resetFilterViews()
                val query = fragment.feedModel.query
                // Only a SpaceFeedQuery carries a filter; for any other query the reset is skipped
                // and the refresh still runs.
                val spaceQuery = query as? SpaceFeedQuery
                if (spaceQuery != null) {
                    val filter = spaceQuery.filter
                    if (filter != null) {
                        filter.clearFilters()
                        filter.setSort(fragment.primarySpaceContext.feedFeature.defaultFeedSortEntry)
                    }
                }
                fragment.refreshHostTitle()
                // Pending cards are committed before the feed component renders, and scrolling and
                // tracking happen after that.
                fragment.feedModel.commitPendingCards()
                fragment.feedComponent.renderAndPopulate()
                fragment.scrollToTop()
                fragment.primarySpaceContext.feedFeature.trackDisplayedLatestFeed(fragment.feedModel)
            }
            else -> {
                val component = target as SplitButtonComponent
                // The handler runs only when it is set and the button model is enabled, so a
                // disabled button ignores the click.
                if (component.clickHandler != null && component.buttonModel.isEnabled) {
                    component.clickHandler?.accept(component)
                }
            }
        }
    }
}
