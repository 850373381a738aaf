package app.tasks

import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.data.DraftMiveRo
import app.fragments.actions.FragmentActionRunner

/**
 * Posted 3 s after the last edit of a quick post with an unresolved link: the draft's pending link
 * is resolved, and FragmentActionRunner kind 3 then hides the link spinner and shows the preview.
 */
class DraftTask(
    private val draftPost: DraftMiveRo,
    private val component: ComposerComponent,
    private val kind: Int,
) : Runnable {

    override fun run() {
        draftPost.resolveLink(component.subscriptionContext, FragmentActionRunner(component, 3))
    }
}
