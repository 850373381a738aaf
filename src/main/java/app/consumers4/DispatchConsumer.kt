/*
 * Routes a callback argument to one of twenty-one behaviours chosen by kind (0 to 19, plus a
 * fallback), each of which casts the stored target to a specific screen, component, model or
 * callback. About half also cast the argument to the type their callback delivers, so a mismatched
 * target or argument fails with ClassCastException. The instance holds nothing beyond target and
 * kind. Several branches pass control on by building further callbacks (DispatchAction3,
 * DialogActionRunnable, SwitchConsumer, ActionTask) that wrap the same target with their own kind
 * numbers.
 */
package app.consumers4

import app.feature.helpers.MultiAction
import app.actions3.SavePersonalLinksAction
import app.consumers5.SwitchConsumer
import app.dispatch4.DispatchAction3
import app.handlers3.ConversationErrorConsumer
import app.listeners.ErrorConsumer
import app.listeners2.DialogActionRunnable
import app.listeners2.EventActionRunnable
import app.onboarding.callbacks2.InviteRequestStatusHandler
import callbacks.ActionTask
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.screens.NetworkCategoryFragmentModel
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.SignedOutFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.Serializable

/** Callback that dispatches on [kind] to one of several handlers acting on [target]. */
class DispatchConsumer(
    val target: Any,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Needed because the ListData<Nothing> and MNBiConsumer<Any?, Any?> casts below are generic;
     * erasure means only the raw type is checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                // The cast only verifies the target's type; the work below goes through static
                // members of RegistrationIntentService.
                target as RegistrationIntentService
                val result = o as InstanceIdResult
                // Every topic in defaultTopics is subscribed each time a token result arrives, after the
                // update call. An empty defaultTopics subscribes nothing.
                RegistrationIntentService.updateFCMInstallation(
                    result.token,
                    MultiAction.NO_OP,
                    ErrorConsumer.errorLogHandler,
                )
                for (topic in RegistrationIntentService.defaultTopics) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                }
            }
            1 -> {
                target as BaseConversationDetailFragment
                // The member sheet is built from the conversation's id and member count as they
                // are at the moment of the call.
                ConversationMemberFragment.create(
                    spaceId = target.conversation.id,
                    memberCount = target.conversation.memberCount,
                ).show()
            }
            2 -> {
                target as ComposerBarComponent
                val error = o as CommandError
                // Logs first, then shows the contextual error, then clears the uploading flag so
                // the composer leaves its uploading state even though the upload failed.
                Timber.e("Failed to upload Asset Attachment: " + error.message)
                DialogUtil.showBoostContextualError(error)
                target.setUploading(false)
            }
            3 -> {
                target as BugReporterFragment
                // Resets the submitting flag and closes the loading dialog before showing the
                // created issue's key; a null parentDialog means nothing is dismissed.
                target.isSubmitting = false
                LoadingDialog.close()
                ToastUtil.showDebug((o as JiraObjectData).key)
                target.parentDialog?.dismiss()
            }
            // The argument must be the LegacyButtonModel that triggered the popup's submit.
            4 -> (target as EventMessageAllPopup).submitMessage(false, o as LegacyButtonModel)
            5 -> {
                target as ActionBarComponent
                val result = o as MoreMenuResult
                // Menu actions other than 6, 7, 11 and 12 fall through and do nothing.
                when (result.menuAction) {
                    // Edit
                    6 -> {
                        // Article cards are edited through the in-network web UI navigator; every
                        // other card type opens PostFragment built from the card.
                        if (target.model.postCardModel is ArticleCard) {
                            val navigator = WebUiNavigator.inNetwork()
                            navigator.editArticle(target.model.postCardModel as ArticleCard).show()
                        } else {
                            PostFragment.fromPostCard(target.model.postCardModel).show()
                        }
                    }
                    7 -> {
                        // The confirm action is built before the type check, so event cards and
                        // other cards end up running the same DispatchAction3.
                        val confirmAction = DispatchAction3(target, 6)
                        if (target.model.postCardModel is EventCard) {
                            val card = target.model.postCardModel as EventCard
                            // For event cards the user first picks single or all instances, and
                            // DialogActionRunnable wraps confirmAction for the confirming path.
                            DialogUtil.showSingleVsAllInstanceDialog(
                                3,
                                false,
                                DialogActionRunnable(card, confirmAction, 0),
                                EventActionRunnable(card, 0),
                            )
                        } else {
                            confirmAction.run()
                        }
                    }
                    // Move to draft
                    11 -> {
                        // The loading dialog opens before the move; success is routed to
                        // MultiAction.NO_OP and failures to errorDialogHandler.
                        LoadingDialog.showDark()
                        target.model.postCardModel.moveToDraft(target, MultiAction.NO_OP, ErrorConsumer.errorDialogHandler)
                    }
                    12 -> AppUtil.launchBrowser(AppConfig.getNativeVideoFaqLink())
                }
            }
            6 -> (target as AvatarBarModel).markIdle()
            7 -> {
                target as CommentComponent
                target.model.markIdle()
                DialogUtil.showError(o as CommandError)
            }
            // onDismiss is nullable; when it is null the safe call skips it.
            8 -> (target as PermissionsRequestComposite).model.onDismiss?.run()
            9 -> (target as LiveBroadcastFragment).onMeetingJoined(o as ChimeMeetingData, true)
            10 -> InviteSpeakerFragment.create((target as LiveSpaceParticipantsFragment).broadcast).show()
            // Only the fetched page's items reach the adapter; the Nothing element type is
            // unchecked at runtime.
            11 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((o as ListData<Nothing>).items)
            // The handler receives both the update data and the onboarding model and is run
            // through AppUtil.runOnUiThread.
            12 -> AppUtil.runOnUiThread(
                InviteRequestStatusHandler(o as InviteRequestUpdateData, target as BaseOnboardingFragmentModel)
            )
            13 -> {
                target as NetworkCategoryFragmentModel
                Timber.d("Next Button Clicked")
                // The keyboard is hidden before goForward so it is dismissed before the next step
                // is shown.
                AppUtil.hideKeyboard()
                target.goForward()
            }
            14 -> (target as ButtonModel).markBusy(false)
            15 -> {
                target as BillingSelectorComposite
                // The target selector's visibility follows whether the first billing option is
                // selected, and the continue button's enabled state mirrors isValid.
                target.targetSelector.model.toggleGone(target.billedTo.isFirstSelected)
                target.continueButton.model.markEnabled(target.isValid)
            }
            16 -> {
                target as PersonalLinksEditFragment
                val saveAction = SavePersonalLinksAction(target)
                // Invalid items block saving entirely; the user only sees a toast and nothing is
                // queued.
                if (target.hasInvalidItems()) {
                    ToastUtil.showNeutral(R.string.error_fix_before_saving)
                } else {
                    // BooleanRef starts false and gives the lambda a mutable flag; SwitchConsumer
                    // kind 12 receives it with each item, and whatever it stores is read once
                    // iteration ends.
                    val hasPendingImages = Ref.BooleanRef()
                    target.listCreator.iterateOnItems(MNBiConsumer { _, item -> SwitchConsumer(hasPendingImages, 12).accept(item) })
                    val pending = hasPendingImages.element
                    // Saves at once only when every item is idle and the flag stayed false. For
                    // example, if all items are idle but the flag became true, the items are
                    // validated, the loading dialog opens and the save waits for idle.
                    if (target.listCreator.areAllItemsIdle() && !pending) {
                        saveAction.invoke()
                    } else {
                        if (pending) {
                            target.validateItems()
                        }
                        LoadingDialog.showDark()
                        // DialogActionRunnable kind 4 wraps the same SavePersonalLinksAction and
                        // is handed to waitForIdle to run once the list creator is idle.
                        target.listCreator.waitForIdle(DialogActionRunnable(target, saveAction, 4))
                    }
                }
            }
            17 -> {
                val group = o as CheckboxGroup
                // The target acts as a two-argument callback receiving the selected checkbox and
                // its data tag as a string.
                MNCallback.safeInvoke(
                    target as MNBiConsumer<Any?, Any?>,
                    group.selectedCheckbox,
                    group.selectedCheckbox.model.dataTag.toString(),
                )
            }
            18 -> {
                target as SettingsBillingFragment
                // ActionTask kind 5 on the same fragment is passed to ensureCountriesLoaded
                // together with the clicked button model.
                target.ensureCountriesLoaded(o as LegacyButtonModel, ActionTask(target, 5))
            }
            // Any kind not listed, such as a negative value or one above 19, falls to the
            // fallback, which treats the target as a SignedOutFragment and dismisses its container
            // host.
            19 -> (target as WalletListItemComposite).handleClick()
            else -> (target as SignedOutFragment).containerHost.dismissHost()
        }
    }
}
