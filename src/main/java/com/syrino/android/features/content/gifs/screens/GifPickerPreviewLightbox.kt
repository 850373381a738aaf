/*
 * Shows a confirm dialog for a tapped GIF, and using it runs the attach step through the
 * CommandQueue, so the step runs only while the host screen is still added. The attach step finds
 * the draft by the host's draft_repo_key argument, sets the GIF's URL as the draft's pending asset
 * and uploads it. The picker and the item stay busy until the success or error callback clears
 * both flags, and on success the navigator goes back.
 */
package com.syrino.android.features.content.gifs.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Asks whether to use the tapped GIF. Using it attaches the GIF to the picker's draft (uploaded as
 * the draft's image) and closes the picker once the upload is done.
 */
class GifPickerPreviewLightbox private constructor(
    private val itemModel: GifPickerItemModel,
    private val analyticsContext: AnalyticsContext
) {

    companion object {
        @JvmStatic
        fun create(itemModel: GifPickerItemModel, analyticsContext: AnalyticsContext) =
            GifPickerPreviewLightbox(itemModel, analyticsContext)
    }

    fun show(queue: CommandQueue) {
        val dialog = SmallDialog()
        SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(R.string.gif_picker_use_gif)
            .withGutters(
                ActionWithTitle(R.string.cancel) { dialog.dismiss() },
                ActionWithTitle(R.string.gif_picker_use) {
                    dialog.dismiss()
                    // The dialog is dismissed first, and the attach step is skipped if the host
                    // screen was removed in the meantime.
                    queue.run { attach(queue) }
                })
            .show()
    }

    private fun attach(queue: CommandQueue) {
        val popup = queue.host
        val picker = popup as? GifPickerPopup
        val draft = DraftRepository.get(popup.getArgumentSafe("draft_repo_key", String.empty()))
        // With no matching draft, the attach ends with only a log entry, and nothing has been
        // marked busy yet.
        if (draft == null) {
            Timber.e("selected gif with no associated draft to attach it to")
            return
        }
        // A second tap during an upload is ignored. This guard applies only when the host is a
        // GifPickerPopup; for any other host picker is null and the check passes.
        if (picker?.isUploading == true) return
        picker?.isUploading = true
        itemModel.markBusy(true)
        draft.setPendingAsset(ExternalFileInfo.create("image/gif", itemModel.originalUrl, "gif_picker"))
        draft.uploadAsset(popup, MNAction {
            (draft as? DraftMiveRo)?.let {
                // Only a DraftMiveRo draft records the cropped flag and the GIF's aspect ratio.
                it.hasCroppedImage = true
                it.imageAspectRatio = itemModel.originalAspectRatio
            }
            Analytics.sendEvent("select gif_picker gif", "click", "gif_picker", analyticsContext.screenName)
            picker?.isUploading = false
            itemModel.markBusy(false)
            // The busy flags are cleared before the draft announces its new asset, and then back
            // closes the picker.
            draft.notifyAssetChange()
            FragmentNavigator.handleBackPressed()
        }, MNConsumer { error ->
            picker?.isUploading = false
            itemModel.markBusy(false)
            DialogUtil.showError(error)
        })
    }
}
