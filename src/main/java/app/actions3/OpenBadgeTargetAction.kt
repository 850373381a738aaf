/*
 * Turns a badge's tag into navigation: a Space or FlexSpaceMicroData tag yields its id, which is
 * sent as a NavigateToSpace command.
 */
package app.actions3

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.midetec.data.FlexSpaceMicroData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.utils.sendNavigationCommand

class OpenBadgeTargetAction(val badgeModel: BadgeModel) {
    // Opens the space or flex space that the badge's tag points to, if any.
    fun open() {
        // A Space tag is checked first; any other tag, including null, gives null, so nothing is
        // sent.
        val targetId = when {
            badgeModel.tag is Space -> (badgeModel.tag as Space).id
            badgeModel.tag is FlexSpaceMicroData -> (badgeModel.tag as FlexSpaceMicroData).id
            else -> null
        }

        targetId?.let { spaceId ->
            sendNavigationCommand(NavigateToSpace(spaceId))
        }
    }
}
