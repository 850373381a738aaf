/*
 * Holds the card that a container component renders, plus width settings that callers switch
 * through WidthAdjustHelpers.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import app.component.adjust.WidthAdjustHelpers

import com.syrino.android.R
import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class IndividualProfilePromptContainerModel: BaseComponentModel<IndividualProfilePromptContainerModel>(),
        WidthAdjustableModel
{
    // Starts as an empty card rendering a bare View, so the model works before a real card is set.
    var card = IndividualProfilePromptCard.empty()

    // Evaluated once at construction: screen width minus pixel_20dp.
    override var width: MNDimen
            = MNDimen.fromSubtraction(MNDimen.fromDimension(Config.getScreenWidth()), MNDimen.fromDimensionRes(R.dimen.pixel_20dp))
    override var minimumWidth: MNDimen
            = MNDimen.ZERO

    override fun setMatchParentWidth() {
        WidthAdjustHelpers.setWidthMatchParent(this)
    }

    override fun setWrapContentWidth() {
        WidthAdjustHelpers.setWidthWrapContent(this)
    }
}
