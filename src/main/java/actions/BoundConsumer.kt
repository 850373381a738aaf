/*
 * Serializable consumer holding three untyped values whose meaning depends on kind, so a
 * mismatched argument fails only when the consumer runs. Kind 0 forwards all four values to
 * NetworkImpl.setAsDefaultSpace. Any other kind handles a GIF pick in a picker popup: it marks the
 * stored item busy, locks the popup against further uploads, looks up the draft named in the
 * popup's arguments and asks that draft to upload the GIF as a pending asset.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import app.consumers5.SwitchConsumer
import app.ui.handlers.GifUploadAction
import java.io.Serializable
import timber.log.Timber

class BoundConsumer(action : Any, component : Any, network : Any, kind : Int) : MNConsumer<Any?>, Serializable {

    @JvmField val action = action
    @JvmField val component = component
    @JvmField val network = network
    @JvmField val kind = kind

    override fun acceptThrows(given: Any?) {
        when(kind) {
            0 -> NetworkImpl.setAsDefaultSpace(action as NetworkImpl, component as MNAction, network as SubscriptionHandler, given as NavigationMenuData)
            else -> {
                val popup = action as GifPickerPopup
                val itemModel = component as GifPickerItemModel
                val itemComponent = network as GifPickerItemComponent
                // The picked value is only type-checked; the URL comes from the item model bound
                // at construction.
                given as GifPickerItemModel
                // Only the first picked GIF is attached to the draft and uploaded
                if (!popup.isUploading) {
                    itemModel.markBusy(true)
                    // The flag is set before the draft lookup, so the flag and the busy mark stay
                    // set even when no draft is found.
                    popup.isUploading = true
                    val draftRepoKey = popup.getArgumentSafe("draft_repo_key", String.empty()) as String
                    val draft = DraftRepository.get(draftRepoKey)
                    if (draft != null) {
                        draft.setPendingAsset(ExternalFileInfo.create("image/gif", itemModel.originalUrl, "gif_picker"))
                        draft.uploadAsset(popup, GifUploadAction(draft, popup, itemComponent, itemModel), SwitchConsumer(popup, 3))
                    } else {
                        Timber.e("selected gif with no associated draft to attach it to")
                    }
                }
            }
        }
    }
}
