/*
 * Packs many small UI callbacks into one serializable MNAction: the constructor stores a single
 * capture and a caseId, and runThrows casts the capture to the type that case expects and calls
 * into it. Cases 0 to 8 cover a refresh-complete consumer, model markDirty, markBusy and markIdle
 * updates, a course-control rebuild, a dialog dismissal, a poll-link click and a small action
 * dialog. Any other id treats the capture as a BaseComponent and stops its model's animation.
 * Pairing each caseId with a capture of the matching type is a precondition; a mismatch makes the
 * cast throw ClassCastException when the action runs.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import timber.log.Timber

class MultiCaseAction(
    private val capture: Any?,
    private val caseId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> {
                val model = capture as MNConsumer<Any?>
                Timber.d("Refresh Complete!")
                // The consumer receives true once the refresh has been logged; the cast only
                // checks that the capture is an MNConsumer, not its type argument.
                MNCallback.safeInvoke(model, true)
            }
            1 -> {
                val notifiable = capture as AvatarBarModel
                notifiable.markDirty()
            }
            2 -> {
                val composite = capture as ArticleComposite
                composite.buildCourseControls()
            }
            3 -> {
                val info = capture as EventInfoComposite
                // The model is marked dirty before the view is repopulated.
                info.model.markDirty()
                info.onPopulateView()
            }
            4 -> {
                val dialog = capture as ReadyToGoDialog
                dialog.dismissAction.run()
            }
            5 -> {
                val component = capture as PollLinkAttachmentSmallComponent
                // Case 5 casts twice: the capture must be a PollLinkAttachmentSmallComponent, and
                // its model must be a PollLinkAttachmentModel.
                val model = component.model as PollLinkAttachmentModel
                // When hasClickHandler is true the click is signalled and the url is not opened;
                // otherwise the poll link's url goes to UrlUtil.handleUrl.
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    UrlUtil.handleUrl(model.pollLinkAttachment.url)
                }
            }
            6 -> {
                val model = capture as SignUpFragmentModel
                model.createAccountButtonModel.markBusy(false)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val actionList = capture as ArrayList<ActionWithTitle>
                // Actions are added in list order; with an empty list, show is still called with
                // no actions added.
                val builder = SmallDialog.SmallDialogBuilder()
                for (action in actionList) {
                    builder.addAction(action)
                }
                builder.show()
            }
            8 -> {
                val model = capture as NavigationButtonModel
                model.markIdle()
            }
            else -> {
                // Every caseId outside 0 to 8, negatives included, lands here, so the capture must
                // be a BaseComponent for all of them.
                val target = capture as BaseComponent<*, *>
                target.model.stopAnimation(false)
                target.model.markAnimationStopped()
            }
        }
    }
}
