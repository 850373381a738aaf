package app.ui.handlers

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import java.io.Serializable
import timber.log.Timber

/** Finishes a GIF selection once its asset has been uploaded. **/
class GifUploadAction(
    val draft: BaseDraft,
    val popup: GifPickerPopup,
    val itemComponent: GifPickerItemComponent,
    val itemModel: GifPickerItemModel
) : MNAction, Serializable {

    /**
     * All work is in runThrows; run only hands this action to ActionDispatcher.
     */
    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    override fun runThrows() {
        Timber.d("Asset Uploaded!")
        // Only a DraftMiveRo records the crop flag and aspect ratio; other drafts skip this.
        // The ratio comes from the component's current model, not from itemModel.
        val post = draft as? DraftMiveRo
        if (post != null) {
            post.hasCroppedImage = true
            post.imageAspectRatio = (itemComponent.model as GifPickerItemModel).originalAspectRatio
        }
        popup.isUploading = false
        Analytics.sendEvent(
            "select gif_picker gif",
            "click",
            "gif_picker",
            (itemComponent.model as GifPickerItemModel).analyticsContext.screenName
        )
        itemModel.markBusy(false)
        draft.notifyAssetChange()
        // Back navigation comes last, after the busy mark is cleared and the draft is notified.
        FragmentNavigator.handleBackPressed()
    }
}
