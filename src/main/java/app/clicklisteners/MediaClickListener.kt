/*
 * Opens an event card's header media on click. When showVideo is set, the video player is launched
 * on the main activity from the event's video header; otherwise an image dialog is shown.
 */
package app.clicklisteners

import android.view.View
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.dialogs.ViewImageDialog

class MediaClickListener(
    val showVideo: Boolean,
    val component: EventListCardComponent
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (showVideo) {
            // Both branches read the event from the component's model at each click, so they use
            // whatever the model holds at that moment.
            VideoManager.launch(
                MBApplication.getMainActivity(),
                VideoSource.createFromHeader(component.model.eventModel.event.videoHeader)
            )
        } else {
            // The image dialog is opened from the event's header image URL at click time.
            ViewImageDialog.createUsingUrl(component.model.eventModel.event.headerImageUrl).show()
        }
    }
}
