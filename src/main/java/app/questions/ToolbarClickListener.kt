/*
 * Acts as a second multi-purpose click listener, where `kind` picks the owner type and handles the
 * clear, attachment and secondary actions. A mismatched owner throws ClassCastException, and any
 * kind above 3 is treated as a video thumbnail.
 */
package app.questions

import android.view.View

import app.billing.DeferredAction
import app.dispatch.ActionDispatch

import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.media.views.VideoUploadThumbnailView

import timber.log.Timber
import app.feature.helpers.MultiAction

class ToolbarClickListener(val owner: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as SearchBarComponent)
                .let { component ->
                    component.model.signalClearFieldClick()
                    component.clearField()
                }

            // Runs the draft's attachment check with code 4, MultiAction.NO_OP and an
            // ActionDispatch with kind 2.
            1 -> (owner as ComposerToolbarComponent)
                .let { component ->
                    (component.model as ComposerToolbarComponentModel)
                        .draftPost.checkAttachmentAssociatedToDraft(4, MultiAction.NO_OP, ActionDispatch(component, 2))
                }

            // Same check as the photo button but with code 3 and a DeferredAction with kind 3.
            2 -> (owner as ComposerBarComponent)
                .let { component ->
                    Timber.d("File Attachment Button Clicked")

                    (component.model as ComposerBarModel)
                        .draft.checkAttachmentAssociatedToDraft(3, MultiAction.NO_OP, DeferredAction(component, 3))
                }

            3 -> (owner as CommentActionView)
                .let { view ->
                    val clickGuard = view.clickInterceptor
                    // A true result from the guard consumes the click; otherwise the secondary
                    // handler runs if one is set.
                    if (clickGuard?.run() != true)
                        view.onSecondaryClick?.accept(view)
                }

            else -> (owner as VideoUploadThumbnailView)
                .let { view ->
                    view.secondaryClickAction?.run()
                }
        }

    }
}
