/*
 * One captured target is bound to a single-argument callback, and kind chooses what the callback
 * does. Kinds 0 to 14 each have their own branch, and every other value takes the else branch.
 * Each branch casts target and argument to the types it expects. It then either forwards to a
 * method on the target or updates model state directly. The branches cover feed cards, chat, poll
 * editing, course results, events, live media setup, member lists, onboarding, payments, profile,
 * billing and wallet items.
 */
package app.dispatch7

import com.syrino.android.features.feed.models.FeedCard
import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.NetworkCategoryFragment
import com.syrino.android.features.onboarding.screens.NetworkCategoryFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The type target must have depends on kind. A mismatch throws ClassCastException at the first
 * cast in the chosen branch.
 */
class TaggedConsumer(
    val target: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    // Each kind is a separate callback bound to its own target type.
    override fun acceptThrows(arg: Any?) {
        // The else branch also catches negative values and anything above 14, and it always treats
        // target as a WalletListItemComposite.
        when (kind) {
            0 -> {
                val target = target as BaseFeedImpl<*>
                @Suppress("UNCHECKED_CAST")
                val arg = arg as List<FeedCard>
                // The feed is looked up through the target's parent space rather than the target
                // itself. The pending cards are stored before either broadcast is sent.
                val parentSpace = OwnableSpace.get(target.parentId)
                val feed = Feed.getOrCreateFeedInstanceForSpace(parentSpace)
                feed.setPendingIdCards(arg)

                // Two local broadcasts go out in order, feed update first and header activity
                // second. Each carries a fresh Bundle holding the parent space id.
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:feed_update",
                    Bundle().withSpaceId(target.parentId)
                )
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:header_activity",
                    Bundle().withSpaceId(target.parentId)
                )
            }
            1 -> {
                val target = target as ConversationListFragment
                val arg = arg as StartNewChatModel
                // The search term is read from the search bar at the moment of the call. The
                // StartNewChatModel argument is only cast.
                target.openConversationMember(target.searchBarComponent.model.searchTerm)
            }
            2 -> {
                val target = target as ComposerComponent
                val arg = arg as BaseComponent<*, *>
                (target.model as ComposerComponentModel)
                    .draftPost
                    ?.let {
                        // Because let is inline, this return leaves acceptThrows itself. A draft
                        // that is not a poll therefore does nothing, and a null draftPost skips
                        // the block as well.
                        if (it !is DraftPoll) return
                        // If arg is not a PollChoiceComponent, or its model is null, choice is
                        // null and remove looks for null. refreshDirtyState still runs afterwards.
                        val choice = (arg as? PollChoiceComponent)?.model?.choice
                        it.choicesList.remove(choice)
                        it.refreshDirtyState()
                    }
            }
            3 -> {
                (target as CourseContentFragment).resultKey = arg as String
            }
            4 -> {
                val target = target as EventMessageAllPopup
                val arg = arg as LegacyButtonModel
                // The first argument is true, and the clicked button is passed along with it.
                target.submitMessage(true, arg)
            }
            5 -> {
                val target = target as EventInfoComposite
                val arg = arg as LegacyButtonModel
                // The RSVP is set to "none" whichever button was clicked.
                target.handleRsvp("none")
            }
            6 -> {
                val target = target as AvatarBarModel
                val arg = arg as Int
                // The Int argument is ignored. The model is marked dirty first and idle second.
                target.markDirty()
                target.markIdle()
            }
            7 -> {
                val target = target as LiveBroadcastMediaSetupComposite
                val arg = arg as Double
                // toInt truncates toward zero, so 42.9 becomes 42 and 0.75 becomes 0. NaN becomes
                // 0.
                target.progressBar.model.currentProgress = arg.toInt()
            }
            8 -> {
                val target = target as GeneralMembersListFragment.RecyclerViewAdapter
                val arg = arg as CommandError
                target.onFetchFail(arg)
            }
            9 -> {
                val target = target as NetworkCategoryFragment
                val arg = arg as Int
                (target.viewModel as NetworkCategoryFragmentModel).footerModel?.let {
                    // If at least one category is selected, the button becomes Next. With none
                    // selected it becomes Skip. markDirty runs in both cases, and a null footer
                    // skips the whole block.
                    when ((target.viewModel as NetworkCategoryFragmentModel).categories.any { it.isSelected }) {
                        true -> it.setNextButtonAsNext()
                        false -> it.setNextButtonAsSkip()
                    }
                    it.markDirty()
                }
            }
            10 -> {
                val target = target as OnboardingFooterModel
                val arg = arg as CommandError
                // The busy flag is cleared before the error dialog is shown.
                target.isActionButtonBusy = false
                DialogUtil.showError(arg)
            }
            11 -> {
                val target = target as InternalPlanAboutFragment
                val arg = arg as ProductListItemSeeMoreModel
                // The popup is built from the fragment's bundle and its selected plan. The
                // see-more model is only cast.
                ProductListPopup.forBundle(target.bundle, target.selectedPlan).show()
            }
            12 -> {
                val target = target as ProfileEditFragment
                val arg = arg as TextComponent
                target.launchSsoProfileEditor()
            }
            13 -> {
                val target = target as SubscriptionData
                val arg = arg as NavigationButtonModel
                // The button stays busy until the plan info request ends, either way.
                arg.markBusy()
                // Plan info is requested by the subscription's bundleId.
                PaymentController.launchPlanInfo(target.bundleId, {
                    arg.markIdle()
                })
            }
            14 -> {
                val target = target as SettingsBillingFragment
                val arg = arg as LegacyButtonModel
                // The button and a bound reference to setCountryEdit are both handed to
                // ensureCountriesLoaded.
                target.ensureCountriesLoaded(arg, target::setCountryEdit)
            }
            else -> {
                val target = target as WalletListItemComposite
                val arg = arg as ImageModel
                // The ImageModel argument is only cast, and the click is handled by the composite.
                target.handleClick()
            }
        }
    }
}
