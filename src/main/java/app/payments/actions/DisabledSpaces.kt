package app.payments.actions

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.fragments.component.BaseComponentFragment

object DisabledSpaces {
    /**
     * Always returns OwnableSpace.EMPTY, whatever context is passed.
     */
    @JvmStatic
    fun emptySpace(context: DisableSpaceContext): OwnableSpace = OwnableSpace.EMPTY

    /**
     * "Choose new plan" on the expired-subscription popup: closes the popup and opens the space's
     * about page with its plans.
     */
    @JvmStatic
    fun choosePlan(popup: BaseComponentFragment, space: FlexSpace) {
        popup.dismissPopupFragment()
        ContentController.selectSpaceForAboutPopup(space).go()
    }
}
