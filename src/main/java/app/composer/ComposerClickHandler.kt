/*
 * One click listener serves several composer views, with kind choosing how target is cast and what
 * happens. Kinds 0 and 2 run the draft's attachment check with a follow-up runnable, 1 forwards
 * the model to its clear-button handler, 3 runs the comment view's consumer, and any other kind
 * runs target as an MNAction.
 */
package app.composer

import android.view.View
import app.callbacks6.UiActionRunnable
import app.dispatch.UiActionRunnable as DispatchUiActionRunnable
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.posts.global.components.SpaceSelectedComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.views.CommentActionView
import timber.log.Timber
import app.feature.helpers.MultiAction

class ComposerClickHandler(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The target's type must match the kind, or this cast throws ClassCastException.
                val toolbar = target as ComposerToolbarComponent
                toolbar.model.draftPost
                    .checkAttachmentAssociatedToDraft(2, MultiAction.NO_OP, UiActionRunnable(toolbar, 3))
            }

            1 -> {
                val cta = target as SpaceSelectedComponent
                val model = cta.model
                if (model.clearButtonClickHandler != null) {
                    model.clearButtonClickHandler!!.accept(cta.model)
                }
            }

            2 -> {
                Timber.d("GIF Attachment Button Clicked")
                val cta = target as ComposerBarComponent

                // Collapses the attachment menu before the attachment check runs.
                cta.attachmentsExpanded = false

                cta.model.draft
                    .checkAttachmentAssociatedToDraft(2, MultiAction.NO_OP, DispatchUiActionRunnable(cta, 1))
                // The analytics event is sent after the check call returns and is tagged with the
                // model's screen name.
                Analytics.sendEvent(
                    "open gif_picker",
                    "click",
                    "gif_picker",
                    cta.model.analyticsContext.screenName
                )
            }

            3 -> {
                val cta = target as CommentActionView

                // The click consumer runs unless the guard is set and reports true
                val condition = cta.clickInterceptor
                // Comparing with != true means that a null result from the guard counts as not
                // intercepted.
                if (condition == null || condition.run() != true) {
                    cta.onClickConsumer?.accept(cta)
                }
            }
            else -> {
                // This is the fallback for kinds other than 0 to 3, so target must be an MNAction
                // here.
                val action = target as MNAction
                action.run()
            }
        }
    }
}
