/*
 * Hands one incoming value to one of three handlers, chosen by the type code. The handlers show a
 * command error and end a feed refresh, store a broadcast setup's selected camera, or check a post
 * checklist item and select its post. Both stored arguments are cast according to the type, so
 * callers must pair each code with matching arguments.
 */
package app.feed.callbacks

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistModel
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MultiConsumer(private val arg1: Any, private val arg2: Any, private val type: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(arg: Any) {
        when (type) {
            // The error is shown first, then the refresh is marked complete, and the completion
            // action runs last.
            0 -> {
                val fragment = arg1 as BaseFeedFragment
                val onComplete = arg2 as MNAction
                DialogUtil.showError(arg as CommandError)
                fragment.onRefreshComplete()
                onComplete.run()
            }
            1 -> {
                val composite = arg1 as LiveBroadcastMediaSetupComposite
                // The incoming value is ignored. The camera comes from the dropdown's current
                // selection, and a null selection clears the stored camera.
                val cameraSpinner = arg2 as DropdownModel<Any?>
                (composite.model as LiveBroadcastMediaSetupModel).selectedCamera = cameraSpinner.selectedItem as MediaDevice?
            }
            else -> {
                // Every type other than 0 or 1 lands here.
                val item = arg1 as PostChecklistComponent
                val checklist = arg2 as PostChecklistModel
                item.checkItem()
                // The item is checked locally before the selection request starts. The request
                // shows a spinner, and its handler only logs errors.
                ContentController.selectPostId(checklist.post.postData.id)
                        .withSpinner(true)
                        .withLoggingErrorHandler()
                        .go()
            }
        }
    }
}
