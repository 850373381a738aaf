/*
 * A Runnable whose mode chooses the action, and target and argument change type with it. Mode 0
 * tells a job scheduler service that a job has finished. Any mode above 1 copies the composer's
 * text into a draft and may start resolving a link.
 */
package app.dispatch6

import android.app.job.JobParameters
import app.fragments.actions.FragmentActionRunner
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.data.DraftPost

class TaskRunnable(
    val target: Any,
    val argument: Any,
    val mode: Int
) : Runnable {

    override fun run() {
        // mode picks which of the wrapped actions runs
        when (mode) {
            0 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false as wantsReschedule tells the system not to run this job again.
                service.jobFinished(params, false)
            }

            // ExoPlayer's HLS playlist tracker internals (its shrunk reload step) stood here
            1 -> throw IllegalStateException("outside library code, not part of this app")

            else -> {
                val draft = target as DraftPost<*>
                val model = argument as ComposerComponent
                // The text keeps its mention anchors, and the draft is updated before the link
                // check below.
                draft.updateContent(model.binding.contentEditText.textWithMentionAnchors)

                // Resolution runs only when the draft has no images, has no files and has a
                // pending link. For example, one image plus a link skips it.
                if (!model.model.draftPost.hasAnyImage && !model.model.draftPost.hasAnyFile && model.model.draftPost.hasPendingLink) {
                    // The spinner is shown before resolution starts, and the component and a
                    // FragmentActionRunner in mode 3 are passed along.
                    model.binding.linkSpinner.visible()
                    model.model.draftPost.resolveLink(model, FragmentActionRunner(model, 3))
                }
            }
        }
    }
}
