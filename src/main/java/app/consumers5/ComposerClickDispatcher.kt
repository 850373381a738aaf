package app.consumers5

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.media.views.VideoUploadThumbnailView
import timber.log.Timber

/**
 * Shared click listener; [kind] selects which handler runs on [target].
 */
class ComposerClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Kinds above 3 all reach the last branch, which held outside library code and throws.
        when (kind) {
            0 -> (target as EditComponent).model.signalRightMessageClicked()
            1 -> {
                val target = target as ComposerBarComponent
                Timber.d("Attachments Tray Toggled")
                // The new state is the inverse of the current attachmentsExpanded, so repeated
                // clicks alternate open and closed.
                target.setAttachmentsExpanded(!target.attachmentsExpanded)
            }
            2 -> {
                val action = target as MNAction
                action.run()
            }
            3 -> {
                val action = (target as VideoUploadThumbnailView).clickAction
                // A thumbnail with no click action ignores the click.
                action?.run()
            }
            // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
