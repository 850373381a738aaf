/*
 * Dispatches one accepted value to one of eighteen actions, chosen by the kind fixed at
 * construction. Each kind casts the constructor's target and the incoming value to a fixed pair of
 * types, then runs a UI step or callback: forwarding user data, opening screens or web pages,
 * updating a badge, showing errors, building a notification settings list, or starting a space
 * join. Because kind alone decides how both objects are read, a target or value of another type
 * throws ClassCastException at the cast. Several branches cast the value only as a type check and
 * act on the target alone.
 */
package app.callbacks6

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Event
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.google.GoogleAuthFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.ui.components.BadgeWithCountModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import aboutfragment.JoinFlexSpaceAction
import app.feed.listeners.NavigationActionConsumer as ButtonClickListeners
import settings.SpaceNotificationUpdater
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

/**
 * The kind must agree with the target, e.g. kind 2 needs an Event target and an EventExportData
 * value; any kind outside 0 to 17 falls to the last branch, which needs a BaseAboutFragment and a
 * LegacyButtonModel.
 */
class ViewActionConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {
    @Throws(URISyntaxException::class)
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val biconsumer: MNBiConsumer<Any?, Any?> = target as MNBiConsumer<Any?, Any?>
                val userData: UserData = value as UserData

                // The bi-consumer gets the new user token as its first argument and the whole
                // UserData as its second, via safeInvoke rather than a direct call.
                MNCallback.safeInvoke(biconsumer, userData.newUserToken, userData)
            }
            1 -> {
                val consumer: FlexSpaceNavigationCommand =
                    target as FlexSpaceNavigationCommand
                val flexSpace: FlexSpace = value as FlexSpace

                // The settings screen is shown before onSuccess runs; the target must be a
                // NavigateToSpaceManagementSettings, not just any FlexSpaceNavigationCommand, or
                // the second cast throws after the screen is already shown.
                SpaceManagementFragment.create(flexSpace).show()
                (consumer as NavigateToSpaceManagementSettings).onSuccess.run()
            }
            2 -> {
                val event: Event = target as Event
                val response: EventExportData = value as EventExportData

                // The loading dialog is closed before the calendar is launched with the event and
                // its export data.
                LoadingDialog.close()
                AppUtil.launchCalendarToAdd(event, response)
            }
            3 -> {
                val fragment: CameraFragment = target as CameraFragment
                val arg: TextGutterModel = value as TextGutterModel
                
                // The gutter model is not read; the left-button handler of the fragment runs.
                fragment.onLeftButtonClicked()
            }
            4 -> {
                val fragment: DiscoveryFragment = target as DiscoveryFragment
                val unused: IconGutterModel = value as IconGutterModel
                
                // Opens a web page in the fragment's space, titled with the space's group
                // management title, at the feature settings URL for the space's discovery feature.
                WebUiNavigator.inSpace(fragment.space)
                    .custom(fragment.space.groupManagementTitle, WebUrls.featureSettings(fragment.space, fragment.space.discoveryFeature))
                    .show()
            }
            5 -> {
                val fragment: NotifyAllDialog.NotifyAllFragment = target as NotifyAllDialog.NotifyAllFragment
                val data: NotifyAllData = value as NotifyAllData
                
                // The badge's existing model is changed in place rather than replaced.
                val model: BadgeWithCountModel = fragment.badge.model
                model.count = data.count
                // After the count is written, the model is marked dirty and then idle, in that
                // order.
                model.markDirty()
                model.markIdle()
            }
            6 -> {
                val card: LargeNotificationPromptCard = target as LargeNotificationPromptCard
                val error: CommandError = value as CommandError
                
                // The error is shown first, then the card's transition state is cleared.
                DialogUtil.showError(error)
                card.clearTransitionState()
            }
            7 -> {
                val arg: ArticleComposite = target as ArticleComposite
                val it: MediaAttachmentModel = value as MediaAttachmentModel
                
                // The attachment model is not read; the click is handled as a click on the whole
                // card.
                arg.onCardClicked()
            }
            8 -> {
                val arg: EventInfoComposite = target as EventInfoComposite
                val it: ViewComponentModel = value as ViewComponentModel

                // In detail mode the click does nothing; otherwise it runs the composite's action.
                if (!arg.isDetailMode) {
                    arg.performAction()
                }
            }
            9 -> {
                val fragment: MemberFeedFragment = target as MemberFeedFragment
                val data: NavigationButtonModel = value as NavigationButtonModel

                // The same person id is both logged and used to build the profile screen.
                Timber.d("Launching Profile for ${fragment.person.id}")
                FragmentNavigator.showFragment(ProfileFragment.createForUser(fragment.person.id))
            }
            10 -> {
                val fragment: LiveBroadcastFragment = target as LiveBroadcastFragment
                val meeting: ChimeMeetingData = value as ChimeMeetingData
                
                // onMeetingJoined always runs, with false; the loading component is added and
                // rendered only while the live space is not active.
                fragment.onMeetingJoined(meeting, false)
                if (!fragment.liveBroadcast.liveSpace.isActive) {
                    fragment.addInformerComponent(fragment.loadingComponent)
                    fragment.loadingComponent.renderAndPopulate()
                }
            }
            11 -> {
                val fragment: PaymentFragment = target as PaymentFragment
                val plan: PlanData = value as PlanData

                // Stores the chosen plan together with the bundle held by the fragment's view
                // model, which must be a PaymentFragmentModel or the cast throws.
                Onboarding.userCredentials.setBundleAndPlan((fragment.viewModel as PaymentFragmentModel).bundle, plan)
            }
            12 -> {
                val model: GoogleAuthFragmentModel = target as GoogleAuthFragmentModel
                val error: CommandError = value as CommandError

                // The pending flag is cleared before any dialog, and goBack runs whether or not
                // the error was shown.
                model.authorizationPending = false
                // Errors with code 19 are not shown to the user
                if (!error.isCode(19)) {
                    DialogUtil.showError(error)
                }
                model.goBack()
            }
            13 -> {
                // The target is cast unchecked to a no-argument function; the error is only
                // type-checked and the function is called without it.
                val handleResponse = target as () -> Unit
                val error: CommandError = value as CommandError
                
                handleResponse()
            }
            14 -> {
                // The button model is not read; the click runs the model's
                // see-other-buying-options runnable, and arg.model must be a PriceBreakdownModel.
                val arg: PriceBreakdownComposite = target as PriceBreakdownComposite
                val unused: ButtonModel = value as ButtonModel
                
                (arg.model as PriceBreakdownModel).onSeeOtherBuyingOptionsButtonClicked.run()
            }
            15 -> {
                val fragment: SettingsNotificationsFragment = target as SettingsNotificationsFragment
                // NetworkPresenter.getSpacesNotificationSettings hands on the page's items, already
                // unwrapped (as SettingsNotificationsListFragment takes them).
                val data = value as List<NotificationSettingsData>

                with(fragment) {
                    // Each item becomes a labeled switch with an empty second text and the item's
                    // current value, changes going through a SpaceNotificationUpdater bound to
                    // this fragment and that item.
                    data.forEach { item ->
                        addLabeledSwitch(
                            item.label,
                            "",
                            item.value,
                            SpaceNotificationUpdater(fragment, item)
                        )
                    }

                    // The see-more button is added only when the page (of 5) is full.
                    if (data.size >= 5) {
                        // With 5 items the see-more button is added; with 4 the list ends after
                        // the last switch.
                        addButton(
                            R.string.see_more,
                            ButtonClickListeners.SEE_MORE
                        )
                    }

                    // The spacer always closes the list, button or not.
                    addSpacer()

                    // Rendering comes after all rows, the optional button and the spacer have been
                    // added.
                    renderAndPopulate()
                }
            }
            16 -> {
                val model: ExternalSelectWalletModel = target as ExternalSelectWalletModel
                val it: OnboardingFooterModel = value as OnboardingFooterModel

                // The analytics event is sent before the model moves forward.
                Analytics.sendEvent(
                    "clicked member_funnel",
                    "click",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form_go_to_confirmation_screen"
                )
                // The footer model is not read; every footer click in this branch leads to
                // goForward.
                model.goForward()
            }
            17 -> {
                val model: BaseComponentModel<*> = target as BaseComponentModel<*>
                val onUpdateCallback: MNConsumer<Any?> = value as MNConsumer<Any?>
                
                // Here the roles swap: the value is the callback and the target supplies the data,
                // so the callback receives the model's visibilityFlag.
                onUpdateCallback.accept(model.visibilityFlag)
            }
            else -> {
                val fragment: BaseAboutFragment<*> = target as BaseAboutFragment<*>
                val button: LegacyButtonModel = value as LegacyButtonModel
                
                // A JoinFlexSpaceAction built from the same fragment and button is handed to
                // executeIfNotBusy along with the button.
                fragment.executeIfNotBusy(button, JoinFlexSpaceAction(fragment, button))
            }
        }
    }
}
