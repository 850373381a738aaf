/*
 * Routes a click to one of several screen components, chosen by the kind given at construction,
 * with target cast to the type that kind expects. Most branches forward to a method on the target
 * or on its model. Kind 3 instead opens a members list for the ambassador fragment's current user,
 * and kind 7 opens a post card built from a search result, with a spinner. A kind outside 0 to 8
 * throws IllegalStateException when the view is clicked.
 */
package app.clicklisteners

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.events.components.EventListCardModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterModel
import com.syrino.mb.R

class ActionClickListener(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val card = target as SmallIndividualPromptCard
                card.incompleteTitleClickListener.run()
            }
            3 -> {
                val fragment = target as AmbassadorFragment
                // The list is keyed on the current user's id and titled with the
                // members_you_referred string. The trailing 3 is passed to forAssociation as
                // given.
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forAssociation(
                        fragment.currentUser.id,
                        fragment.resolveString(R.string.members_you_referred),
                        3
                    )
                )
            }
            6 -> {
                val component = target as OnboardingFooterComponent
                component.model.signalNextButtonClicked()
            }
            // Kind 5 calls run on whatever MNAction was supplied. For the actions in this
            // document, run only passes the action to ActionDispatcher.
            5 -> {
                val action = target as MNAction
                action.run()
            }
            8 -> {
                val item = target as ToggleGutterItem
                (item.model as ToggleGutterModel).signalToggle()
            }
            0 -> {
                val component = target as EventListCardComponent
                (component.model as EventListCardModel).signalMoreMenuClick()
            }
            4 -> {
                // toggleCollapsed receives true on every click from this listener, whatever the
                // item's current state.
                val component = target as GlobalLiveItemComponent
                (component.model as GlobalLiveItemModel).toggleCollapsed(true)
            }
            2 -> {
                val component = target as ActionBarComponent
                component.handleClick()
            }
            7 -> {
                val component = target as SearchResultSimplePostComponent
                // The model's post data is wrapped in a PostCard, and the selection is then
                // configured with a spinner and started with go.
                ContentController.selectCard(
                    PostCard.create((component.model as SearchResultSimplePostModel).postData)
                ).withSpinner(true).go()
            }
            // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
