/*
 * Resets the flex space header to show no live space by setting LiveSpace.EMPTY on its model and
 * then marking the model dirty; if the header component's model is not a SpaceHeaderModel, invoke
 * throws.
 */
package app.listeners.flexspace

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment

class ClearLiveSpaceAction(val fragment: FlexSpaceFragment) : () -> Unit {
    override fun invoke() {
        val model = fragment.spaceHeaderComponent.model as SpaceHeaderModel
        model.setOnlineLiveSpace(LiveSpace.EMPTY)
        model.markDirty()
    }
}
