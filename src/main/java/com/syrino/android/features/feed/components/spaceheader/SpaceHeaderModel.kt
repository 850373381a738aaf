package com.syrino.android.features.feed.components.spaceheader

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a space's header: the space, the livestream it has on now (LiveSpace.EMPTY when
 * none), the text colour over the space's background and whether the space's avatar shows.
 */
class SpaceHeaderModel : BaseComponentModel<SpaceHeaderModel>() {

    var ownableSpace: OwnableSpace = OwnableSpace.EMPTY
        private set

    var onlineLiveSpace: LiveSpace = LiveSpace.EMPTY
        private set

    var overrideTextColor: MNColor? = null
        private set

    var isLeftAvatarVisible: Boolean = true
        private set

    val hasOnlineLive: Boolean get() = onlineLiveSpace !== LiveSpace.EMPTY

    fun setOwnableSpace(space: OwnableSpace): SpaceHeaderModel = apply { ownableSpace = space }

    fun setOnlineLiveSpace(space: LiveSpace?): SpaceHeaderModel = apply { onlineLiveSpace = space ?: LiveSpace.EMPTY }

    fun setOverrideTextColor(color: MNColor?): SpaceHeaderModel = apply { overrideTextColor = color }

    fun setLeftAvatarVisible(visible: Boolean): SpaceHeaderModel = apply { isLeftAvatarVisible = visible }
}
