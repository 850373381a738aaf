/*
 * Handles a tap on a plan screen's header media. The isVideo flag, fixed at construction, chooses
 * between playing the header video and opening the image in a dialog. The tapped ImageBoxModel
 * itself is never read, so the outcome depends only on the stored fields.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.io.Serializable

class HeaderMediaClickConsumer(
    val isVideo: Boolean,
    val fragment: BaseAboutPlanFragment<*>,
    val headerVideoData: HeaderVideoData,
    val imageUrl: String) : MNConsumer<ImageBoxModel>, Serializable
{
    override fun acceptThrows(it: ImageBoxModel) {
        if (isVideo) {
            // The video path builds a VideoSource from the header data and launches it against the
            // fragment.
            VideoManager.launch(fragment,
                VideoSource.createFromHeader(headerVideoData))
        }
        else {
            FragmentNavigator.showDialog(
                ViewImageDialog.createUsingUrl(imageUrl))
        }
    }
}
