/*
 * Handles a click by casting the stored target to the type its integer descriptor expects and
 * running one action. The actions are: following a carousel's more link, toggling follow on a
 * member attribution card, running an action, passing a search result on, or signalling a bundle
 * card or switch. Descriptors 0 and anything above 6 throw IllegalStateException.
 */
package ui.listeners

import android.view.View
import app.dispatch4.DispatchAction2 as FollowSuccessAction
import app.dispatch4.NavigationAction as UnfollowSuccessAction
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.onboarding.screens.searchnetwork.SearchNetworkResultComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.ui.components.SwitchComponent
import app.dispatch.UiCallbackConsumer as UnfollowErrorCallback
import app.dispatch7.BoundConsumer as FollowErrorCallback

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class SecondaryActionClickListener(val target: Any, val __descriptor: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (settings view holder e_2) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> DeepLinkManager.handleLink((target as DiscoveryMembersAdapter).carouselModel.moreLink)
            // Sets the pending flag, flips the model's following state, re-renders the card, then
            // sends a follow or unfollow request.
            2 -> {
                val component = target as MemberAttributionCardComponent
                // Ignore taps while a follow change is already in flight
                if (!component.isFollowPending) {
                    // This listener never clears the flag, so further taps stay ignored until
                    // other code resets isFollowPending.
                    component.isFollowPending = true
                    component.attributionModel.setFollowing(
                        !User.current().hasFollowedMember(component.attributionModel.memberObject)
                    )
                    component.renderAndPopulate()
                    val memberObject = component.attributionModel.memberObject
                    // The request is chosen by reading User.current() again. If it reports the
                    // member as followed, unfollowUser is sent; otherwise followUser is sent. Each
                    // call gets its own success and error callbacks bound to the component.
                    if (User.current().hasFollowedMember(memberObject)) {
                        NetworkPresenter.unFollowUser(
                            FragmentNavigator.getCurrentFragment(),
                            memberObject.id,
                            UnfollowSuccessAction(component, 4),
                            UnfollowErrorCallback(component, 5)
                        )
                    } else {
                        NetworkPresenter.followUser(
                            FragmentNavigator.getCurrentFragment(),
                            memberObject.id,
                            FollowSuccessAction(component, 2),
                            FollowErrorCallback(component, 3)
                        )
                    }
                }
            }
            // The cast here is non-null, so a null target throws instead of being skipped.
            3 -> (target as MNAction).run()
            4 -> {
                val component = target as SearchNetworkResultComponent
                // Hands the model's result to the component's selection consumer.
                component.onResultSelected.accept(component.model.result)
            }
            5 -> (target as BundleCardComponent).model.signalPrimaryButtonClick()
            6 -> (target as SwitchComponent).model.signalTitleClick()
            // the Zoom meeting SDK's internals (MMChatsListView's shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
