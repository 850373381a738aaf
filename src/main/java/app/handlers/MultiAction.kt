/*
 * Runs a parameterless callback against one of thirteen kinds of UI object, picked by a case
 * number fixed at construction. runThrows casts the stored receiver to the type its case expects.
 * It then refreshes, re-renders, closes dialogs or resets busy flags on that receiver. Nothing
 * besides the receiver and case number is stored, so each call repeats the same work. A receiver
 * of the wrong type throws ClassCastException at the cast.
 */
package app.handlers

import app.consumers5.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookAuthFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Action that runs one of several callbacks, chosen by [caseIndex], against [target].
 */
class MultiAction(
    val target: Any,
    val caseIndex: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Cases 0 to 11 match exactly. Every other value dismisses the receiver as a SmallDialog.
        when (caseIndex) {
            0 -> {
                (target as ComposerComponent).let {
                    (it.getModel() as ComposerComponentModel).let { model ->
                        model.draftPost.refreshDirtyState()
                    }
                }
            }
            1 -> {
                (target as MemberListComponent).let { component ->
                    component.renderAndPopulate()
                    // Re-rendering happens before expanded is cleared, so the list is collapsed
                    // once it has been repopulated.
                    component.expanded = false
                }
            }
            2 -> {
                (target as NavigationDrawerViewModel).refresh()
            }
            3 -> {
                (target as RsvpMembersFragment).let { fragment ->
                    val childFragment = fragment.getCurrentChildFragment() as? RsvpMembersList
                    // The safe cast tolerates a missing child or one of another type. In that case
                    // the menu is shown for the "yes" RSVP list. A DispatchConsumer on the
                    // fragment with case 5 is handed to the menu as its callback.
                    DialogUtil.showRsvpMembersListMoreMenu(fragment.eventCard, childFragment?.rsvpType ?: "yes", DispatchConsumer(fragment, 5))
                }
            }
            4 -> {
                (target as FaceExplorerComponent.HorizontalFaceListAdapter).let { adapter ->
                    LoadingDialog.close()
                    // The loading dialog is closed and every row redrawn, because
                    // notifyDataSetChanged does not name which items changed.
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                (target as PollComposite).let { composite ->
                    val pollComponent = composite.pollComponent
                    (pollComponent.getModel() as PollModel).markIdle()
                    // The poll model is marked idle before the loading dialog closes.
                    LoadingDialog.close()
                }
            }
            6 -> {
                (target as PostFragment).composerToolbarComponent.searchForSuggestions()
            }
            7 -> {
                (target as LiveBroadcastFragment).showReturnViewerConfirmation()
            }
            8 -> {
                (target as EventLinkAttachmentDefaultComponent).let {
                    (it.getModel() as EventLinkAttachmentModel).let { model ->
                        if (model.hasClickHandler()) {
                            model.signalClick()
                        } else {
                            // A click handler on the model takes precedence. Only without one is
                            // the attachment's own URL opened through UrlUtil.
                            model.eventLinkAttachment.let { attachment ->
                                UrlUtil.handleUrl(attachment.url)
                            }
                        }
                    }
                }
            }
            9 -> {
                (target as VideoDialog).let { dialog ->
                    Timber.e("Video dialog was started without a source! Bailing...")
                    // With no video source, the dialog logs an error and dismisses itself straight
                    // away.
                    dialog.dismiss()
                }
            }
            10 -> {
                (target as FacebookAuthFragmentModel).let { model ->
                    model.authorizationPending = false
                    // authorizationPending is cleared before stepping back, so the model no longer
                    // reports a pending authorization.
                    model.strategy.goBack()
                }
            }
            // Returns the button to idle without showing anything.
            11 -> {
                (target as ButtonModel).markIdle()
            }
            else -> (target as SmallDialog).dismiss()
        }
    }
}
