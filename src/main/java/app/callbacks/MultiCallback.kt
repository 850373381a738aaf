/*
 * Routes a single callback value to one of many screen or component handlers, chosen by the index
 * given at construction. Each branch casts target and the incoming value to the types it expects,
 * so whoever builds the callback must pair them correctly, or the cast throws. Most branches call
 * into the target (a fragment, model, adapter or driver) or into app-wide helpers such as
 * DialogUtil, FragmentNavigator and NetworkPresenter. Poll-type selection is handled separately in
 * acceptPollType. Nothing is kept between calls besides target and index.
 */
package app.callbacks

import app.actions4.DeferredActionTask
import android.text.Editable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.global.components.SpaceSelectedModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.ChooserFragmentModel
import com.syrino.android.features.onboarding.screens.forgotpassword.AlertPasswordSentFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import app.content.callbacks.SwitchableConsumer
import app.payments.lambdas.CallbackConsumer
import app.fragments.actions.FragmentActionRunner
import timber.log.Timber
import java.io.Serializable

/**
 * index is not range-checked: 0 to 17 each have their own branch, and every other value, negative
 * ones included, reaches the else branch, which expects a PersonThinData target and a CommandError
 * value.
 */
class MultiCallback(val target: Any?, val index: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The incoming value may be null only where a branch casts to a nullable type, which is branch
     * 4; anywhere else a null fails the cast and throws before any handler runs.
     */
    override fun acceptThrows(it: Any?) {
        when(index) {
            0 -> {
                val fragment = target as MainFragment
                val isVisible = it as Boolean
                // true passes 0 and 0 to updateDimensions; false passes the bottom_tab_row_height
                // dimension, resolved through ContextResolver with the fragment, and -1.
                if (isVisible) {
                    fragment.binding.tabLayout.updateDimensions(0, 0)
                } else {
                    val df = fragment
                    fragment.binding.tabLayout.updateDimensions(ContextResolver.getDimen(df, R.dimen.bottom_tab_row_height), -1)
                }
                // This runs after either branch, so the tab row is laid out again with its new
                // dimensions.
                fragment.binding.tabLayout.requestLayout()
            }
            1 -> {
                val fragment = target as BaseConversationDetailFragment
                val action = it as String
                // Matching is exact and case-sensitive, and any string other than ARCHIVE, MUTE or
                // BLOCK is ignored. ARCHIVE and MUTE each pass the fragment a follow-up task built
                // with id 1, while BLOCK only performs back navigation.
                when(action) {
                    "ARCHIVE" -> fragment.conversation.archive(fragment, FragmentActionRunner(fragment, 1))
                    "MUTE" -> fragment.conversation.toggleMute(fragment, DeferredActionTask(fragment, 1))
                    "BLOCK" -> FragmentNavigator.handleBackPressed()
                }
            }
            2 -> {
                val fragment = target as GlobalCreationFragmentModel
                val model = it as SpaceSelectedModel
                // Clears the selection before refreshing, so the list redraws with the empty tag.
                // onSelectedSpaceCleared is then run only if it is set.
                model.space = Tag.empty()
                fragment.recyclerModel.notifyDataSetChanged()
                fragment.onSelectedSpaceCleared?.run()
            }
            3 -> { // accept BugReporterFragment
                val fragment = target as BugReporterFragment
                val editable = it as Editable
                // Every text change calls updateSubmitState on the fragment; the value must be an
                // Editable, or the cast throws.
                fragment.updateSubmitState()
            }
            // A null id is allowed through; acceptPollType ignores anything but 0, 1 and 2.
            4 -> acceptPollType(fragment = target as PostFragment, resourceID = it as Int?)
            5 -> {
                val fragment = target as FlexSpaceFragment
                val model = it as IconGutterModel
                // Opens the space menu for the fragment's primarySpaceContext whenever this gutter
                // fires.
                DialogUtil.showSpaceMoreMenu(fragment.primarySpaceContext)
            }
            6 -> {
                val fragment = target as LiveBroadcastFragment
                val model = it as ButtonGutterModel
                fragment.showReturnViewerConfirmation()
            }
            7 -> {
                val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                // The error must be a CommandError; it is passed unchanged to the adapter's
                // failure handler.
                adapter.onFetchFail(it as CommandError)
            }
            8 -> {
                val fragment = target as ChooserFragmentModel
                val buttonModel = it as ButtonModel
                Timber.d("Create Network Clicked")
                // Starts the CREATE_NETWORK strategy on the shared Onboarding navigator, whichever
                // chooser model fired.
                Onboarding.navigator.beginStrategy(OnboardingStrategy.CREATE_NETWORK)
            }
            9 -> {
                val fragment = target as AlertPasswordSentFragmentModel
                val result = it as AppSessionResult
                // On success the onboarding strategy moves forward. On failure it does not move,
                // and an info dialog shows the magic-link error title and message.
                if (result.isSuccess) {
                    fragment.strategy.goForward()
                } else {
                    DialogUtil.showInfo(
                        MNString.fromStringRes(R.string.send_magic_link_error_title),
                        MNString.fromStringRes(R.string.send_magic_link_error_message)
                    )
                }
            }
            10 -> {
                val driver = target as PriceBreakdownDriver
                val model = it as PriceBreakdownComposite
                Timber.d("See More Button Clicked")
                // The popup is built from the driver's bundleData and planData as they are when
                // the button is clicked.
                FragmentNavigator.showFragment(ProductListPopup.forBundle(driver.bundleData, driver.planData))
            }
            11 -> {
                val fragment = target as InternalPlanAboutFragment
                val membersConsumer = it as MNConsumer<*>
                // Fetches members of the fragment's bundle, passing 1 and 10 along with a presence
                // filter built from presenceFilterID. The single consumer passed in is wrapped
                // twice, as SwitchableConsumer with id 1 and as CallbackConsumer with id 0;
                // getBundlesMembers decides how each wrapper is used.
                NetworkPresenter.getBundlesMembers(
                        fragment, fragment.bundle.id,
                        1, 10,
                        MemberQueryOptions.create(fragment.presenceFilterID),
                        SwitchableConsumer(membersConsumer, 1),
                        CallbackConsumer(membersConsumer, 0)
                )
            }
            12 -> {
                val fragment = target as AddMiniBioFragment
                val model = it as TextGutterModel
                fragment.save()
            }
            13 -> {
                val badge = target as BadgeModel?
                val model = it as BadgeModel
                // The invite opens only when the model that fired equals this badge and the
                // current user can invite to the network. A null target never equals the non-null
                // model, so nothing happens in that case. The invite is created for the current
                // network's id.
                if (model == badge && User.current().canNetworkInvite()) {
                    InviteFragment.createForSpace(Network.current().id).show()
                }
            }
            14 -> {
                val action = target as ActionWithTitle
                val model = it as LegacyButtonModel
                // Runs the runnable stored in the action; the button model only needs to pass the
                // cast.
                action.action.run()
            }
            15 -> {
                val model = target as ConfirmWalletComposite
                val buttonModel = it as ButtonModel
                // model.model must be a ConfirmWalletModel, or the cast throws; a null click
                // handler is skipped.
                val runnable = (model.model as ConfirmWalletModel).onSeeOtherBuyingOptionsClickHandler
                runnable?.run()
            }
            16 -> { // Adds another item unless the maximum size has been reached
                val button = target as ListCreatorContainerComponent<*>
                val buttonModel = it as LegacyButtonModel
                val listCreatorContainerModel = button.model as ListCreatorContainerModel
                // Example: with maxSize 5 and itemCount 5, maxItemReachedText is shown and nothing
                // is added; with itemCount 4 the add goes ahead and makes a fifth item. With no
                // max size set, the else branch always runs.
                if (listCreatorContainerModel.hasMaxSize() && button.itemCount >= listCreatorContainerModel.maxSize) {
                    ToastUtil.showNeutral(listCreatorContainerModel.maxItemReachedText)
                } else {
                    // When button.itemCount equals minSize, the right components of the first minSize
                    // rows are made visible again.
                    if (listCreatorContainerModel.hasMinSize() && button.itemCount == listCreatorContainerModel.minSize) {
                        button.components
                                .take(listCreatorContainerModel.minSize)
                                .forEach { (it as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(false) }
                    }
                    button.addItem()
                    // After addItem, the row at index size() - 2 is taken, so a size of 4 gives
                    // index 2. That row must be a HorizontalSplitContainerComponent with a
                    // non-null left component, or this throws; its left model then receives focus.
                    val item = button.components.get(button.size() - 1 - 1)
                    val component = item as HorizontalSplitContainerComponent
                    val leftComponent = component.leftComponent!!
                    leftComponent.model.requestFocus()
                }
                // Runs in both branches, including when the maximum size blocked the add.
                listCreatorContainerModel.signalNewButtonClicked()
            }
            17 -> {
                val button = target as LegacyButtonModel
                val error = it as CommandError
                // The button is set idle first, and then the error is shown in a dialog.
                button.markIdle()
                DialogUtil.showError(error)
            }
            else -> {
                val member = target as PersonThinData
                val error = it as CommandError
                // Every index not matched above ends up here, and the failure is logged at error
                // level with the member passed as the format argument.
                Timber.e("Failed to unblock the member %s.id", member)
            }
        }
    }

    /**
     * Ids 0, 1 and 2 select the "list", "continuous" and "percentage" polls. Each one updates the
     * title and marks it dirty, then replaces the draft with one built from the current draft. Any
     * other id, including null, changes nothing.
     */
    private fun acceptPollType(fragment: PostFragment, resourceID: Int?) {
        when(resourceID) {
            0 -> {
                run {
                    fragment.titleComponent.model.updateTitle(R.string.multiple_choice_poll_arrow).markDirty()
                    fragment.replaceDraft(DraftPoll.create(fragment.currentDraft, "list"))
                }
            }
            1 -> {
                run {
                    fragment.titleComponent.model.updateTitle(R.string.hot_cold_poll_arrow).markDirty()
                    fragment.replaceDraft(DraftPoll.create(fragment.currentDraft, "continuous"))
                }
            }
            2 -> {
                run {
                    fragment.titleComponent.model.updateTitle(R.string.percentage_poll_arrow).markDirty()
                    fragment.replaceDraft(DraftPoll.create(fragment.currentDraft, "percentage"))
                }
            }
        }
    }

}
