/*
 * Acts as one click listener for several views and components, with the integer `kind` choosing
 * which type `owner` is cast to and what the click does. A mismatched owner and kind throws
 * ClassCastException on click, and any kind above 4 is treated as a video thumbnail.
 */
package app.questions

import android.view.View

import app.actions.UiAction

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.media.views.VideoUploadThumbnailView

import timber.log.Timber
import app.feature.helpers.MultiAction

class ComponentClickListener(val owner: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> (owner as SearchBarComponent)
                .let { component ->
                    component.clearIfFocused()
                }

            1 -> (owner as ComposerBarComponent)
                .let { component: ComposerBarComponent ->
                    Timber.d("Photo Attachment Button Clicked")
                    // Passes attachment code 2, MultiAction.NO_OP and a UiAction with kind 1 to
                    // the draft's attachment check.
                    val handlemodel = UiAction(component, 1)
                    (component.model as ComposerBarModel).draft
                        .checkAttachmentAssociatedToDraft(2, MultiAction.NO_OP, handlemodel)
                }

            2 -> (owner as CommentActionView)
                .let { view ->
                    val clickGuard = view.clickInterceptor
                    // A guard returning true consumes the click; a missing guard or a false result
                    // lets the primary handler run.
                    if (clickGuard?.run() != true)
                        view.onPrimaryClick?.accept(view)
                }

            3 -> (owner as HashtagListItemComponent)
                .let { component ->
                    val model = component.model as HashtagListItemModel
                    // Prefixes "#", so hashtag text "kotlin" is delivered as "#kotlin".
                    model.onHashtagListItemClickedHandler?.accept("#" + model.hashtagText)
                }

            // A null owner makes the click do nothing.
            4 -> (owner as MNAction?)
                ?.run()

            else -> (owner as VideoUploadThumbnailView)
                .let { view ->
                    view.primaryClickAction?.run()
                }
        }

    }
}
