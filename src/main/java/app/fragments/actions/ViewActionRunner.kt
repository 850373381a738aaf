/*
 * Runs one deferred UI action chosen by caseIndex, casting target to the type each branch expects
 * and calling into it. Indexes 0 to 8 each have their own branch. Any other index treats target as
 * a PostCard that must also be an EventCard. A target of the wrong type throws ClassCastException
 * only when the runner is run, and the runner keeps no state beyond target and caseIndex.
 */
package app.fragments.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyButtonModel
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several small actions on [target], selected by [caseIndex].
 */
class ViewActionRunner(val target: Any, val caseIndex: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val bottomBarContainer = target as MainContainerFragment
                bottomBarContainer.navigateToFirstFlexSpace()
            }

            1 -> {
                val model = target as NavigationDrawerViewModel
                model.closeDrawerWith(null)
            }

            2 -> {
                val card = target as LargeNotificationPromptCard
                card.goToTransitionState()
            }

            3 -> {
                val itemView = target as EventLinkAttachmentSmallComponent
                // A model with a click handler has the click signalled to it. Only when no handler
                // is set is the event link's URL opened directly through UrlUtil.
                if ((itemView.model as EventLinkAttachmentModel).hasClickHandler()) {
                    (itemView.model as EventLinkAttachmentModel).signalClick()
                } else {
                    UrlUtil.handleUrl((itemView.model as EventLinkAttachmentModel).eventLinkAttachment.url)
                }
            }

            4 -> {
                val videoDialog = target as VideoDialog
                // This branch always logs at error level and then dismisses the dialog, whatever
                // the dialog's state.
                Timber.e("Video dialog was started with an unsupported source! Bailing...")
                videoDialog.dismiss()
            }

            5 -> {
                val fragment = target as PaymentFragment
                // The fragment passes itself into its own view model's beginMoreBuyingOptions.
                fragment.viewModel.beginMoreBuyingOptions(fragment)
            }

            6 -> {
                val model = target as LegacyButtonModel
                model.markIdle()
            }

            7 -> {
                val component = target as ImageComponent
                // The listener is optional: with none set, nothing happens; otherwise it receives
                // the component itself.
                component.imageLoadedListener?.accept(component)
            }

            8 -> {
                val member = target as MemberThinData
                Timber.d("Chat Selected")
                // Opens a pair conversation detail screen for the member; the log line does not
                // identify the member.
                PairConversationDetailFragment.launchForMember(member)
            }

            else -> {
                // Two casts apply here: target must be a PostCard and also an EventCard, or
                // ClassCastException is thrown. The card is then passed to editEventInstance on
                // the in-network web UI navigator, and the result is shown.
                val card = target as PostCard
                WebUiNavigator.inNetwork()
                    .editEventInstance(card as EventCard)
                    .show()
            }
        }
    }
}
