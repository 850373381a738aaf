/*
 * Notifies the gallery adapter of an insertion at index, with extra updates when the new item
 * lands at position 0 or 1.
 */
package app.live.ui

import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel

class GalleryItemInsertedAction(
    val index: Int?,
    val component: GlobalLiveGalleryComponent,
    val model: GlobalLiveGalleryModel,
) : () -> Unit {
    override fun invoke() {
        // A null index throws here, and a negative index skips every notification.
        if (index!! > -1) {
            component.componentAdapter.notifyItemInserted(index)

            if (index == 0) {
                model.markDirty()
            }

            if (index == 1) {
                component.componentAdapter.notifyItemChanged(0)
            }
        }
    }
}
