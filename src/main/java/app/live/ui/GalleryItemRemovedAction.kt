/*
 * Notifies the gallery adapter that the item at index was removed, then refreshes row 0 when
 * exactly one online live space remains.
 */
package app.live.ui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent

class GalleryItemRemovedAction(
    val component: GlobalLiveGalleryComponent,
    val index: Int?
) : () -> Unit {
    override fun invoke() {
        component.componentAdapter.notifyItemRemoved(index!!)

        if (Network.current().onlineLiveSpaces.count == 1)
            component.componentAdapter.notifyItemChanged(0)

    }
}
