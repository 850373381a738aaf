/*
 * Routes one result or error callback to one of fifteen branches across screens, components and
 * models. A MultiConsumer holds a receiver and a case number. acceptThrows casts the receiver and
 * the incoming item to the types that case expects, then calls into them. Several cases take a
 * CommandError, clear a busy or loaded state and show the error through DialogUtil. Others react
 * to loaded data or start an action and ignore the item. A receiver or item of the wrong type for
 * its case throws ClassCastException at the cast.
 */
package app.billing

import app.dispatch4.DispatchWithArgAction
import app.dispatch4.SwitchAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, chosen by [caseIndex], against [target].
 */
class MultiConsumer(
    val target: Any,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(item: Any?) {
        // Cases 0 through 13 match exactly. Any other value, negative ones included, falls to the
        // wallet-unlink branch at the end.
        when (caseIndex) {
            0 -> {
                (target as TagNavigationBuilder).onFailure(item as CommandError)
            }
            // The item is cast to the empty-list model but never read. The argument passed on is
            // the search bar's current term.
            1 -> {
                (target as ConversationListFragment).openConversationMember((item as ConversationsListEmptyModel).let { target.searchBarComponent.model.searchTerm })
            }
            2 -> {
                (target as ComposerBarComponent).let {
                    val item = item as LocalFileInfo
                    // Empty file info is dropped silently, and only a non-empty file is uploaded.
                    if (!item.isEmpty) {
                        it.uploadAttachment(item)
                    }
                }
            }
            3 -> {
                val component = target as CourseContentFragment
                val error = item as CommandError?
                component.footerPlaceholder.setStyle(0)
                // The footer is restyled and the content re-rendered before the error is touched.
                // So a null error still leaves the screen redrawn before the non-null assertion
                // below throws.
                component.renderAndPopulate()
                error!!.toString()
            }
            4 -> {
                (target as BugReporterFragment).let { fragment ->
                    (item as CommandError).let { error ->
                        fragment.projectsLoaded = false
                        // projectsLoaded is cleared and the loading dialog closed before the error
                        // dialog is shown. This leaves the fragment in its not-loaded state.
                        LoadingDialog.close()
                        DialogUtil.showError(error)
                    }
                }
            }
            5 -> {
                (target as EventInfoComposite).performAction()
            }
            6 -> {
                (target as ButtonModel).let { button ->
                    (item as CommandError).let { error ->
                        button.markIdle()
                        // The button leaves its busy state before the error is shown, so it is
                        // idle again while the message is up.
                        DialogUtil.showError(error)
                    }
                }
            }
            // dismiss receives a DispatchWithArgAction built from this dialog, the meeting data
            // and case 5. That way the meeting data travels with the follow-up action.
            7 -> {
                (target as ReadyToGoDialog).dismiss(DispatchWithArgAction(target, item as ChimeMeetingData, 5))
            }
            8 -> {
                (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(item as CommandError)
            }
            9 -> {
                (target as OnboardingFooterModel).let { model ->
                    model.isActionButtonBusy = false
                    // The footer's busy flag is cleared first, so the action button is not left
                    // busy behind the error dialog.
                    DialogUtil.showError(item as CommandError)
                }
            }
            10 -> {
                (target as AccountManagementFragmentModel).beginStrategy(OnboardingStrategy.DELETE_ACCOUNT)
            }
            11 -> {
                (target as BaseAboutPlanFragment<*>).let {
                    it.onBuyButtonClicked(it.titleComponent.model, it.selectedPlan)
                }
            }
            12 -> {
                val events = ArrayList<Event>()
                for (data in (item as ListData<*>).items) {
                    // Each entry must be an EventInstanceData. It is turned into EventData and
                    // wrapped in an Event, keeping list order. An empty list passes an empty
                    // events list to onFetchSuccess. Any other entry type throws before the
                    // adapter is called.
                    events.add(Event(EventData.createFromInstance(data as EventInstanceData)))
                }
                (target as MemberEventsListFragment.MemberEventsAdapter).onFetchSuccess(events)
            }
            // The clicked button model and a SwitchAction on this fragment with case 6 are passed
            // along with the country-loading request.
            13 -> {
                (target as SettingsBillingFragment).ensureCountriesLoaded(item as LegacyButtonModel, SwitchAction(target, 6))
            }
            else -> {
                // Only the composite's model is read, and it must be a WalletListItemModel. The
                // item is ignored.
                val componentModel = (target as WalletListItemComposite).model
                (componentModel as WalletListItemModel).onUnlinkClickedHandler.run()
            }
        }
    }
}
