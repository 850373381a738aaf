/*
 * Shows a given live space in the flex space header by setting it on the header's SpaceHeaderModel
 * and then marking that model dirty; a header model of another type makes invoke throw.
 */
package app.listeners.flexspace

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment

class SpaceLiveUpdate(val fragment: FlexSpaceFragment, val space: LiveSpace) : () -> Unit {
    override fun invoke() {
        val model = fragment.spaceHeaderComponent.model as SpaceHeaderModel
        model.setOnlineLiveSpace(space)
        model.markDirty()
    }
}
