package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A card that promotes a space: its avatar, name and subtitle, an About button (left) and a Join or
 * Open button (right). Style 2 is the compact card of a space the member has not joined.
 */
class PromoCardModel : BaseComponentModel<PromoCardModel>() {

    var flexSpace: FlexSpace = FlexSpace.EMPTY
        private set

    var style: Int = 0
        private set

    private var onLeftButtonClickHandler: MNConsumer<PromoCardModel>? = null
    private var onRightButtonClickHandler: MNConsumer<PromoCardModel>? = null

    fun setFlexSpace(space: FlexSpace): PromoCardModel = apply {
        flexSpace = space
        setThemeContext(space)
    }

    fun setStyle(style: Int): PromoCardModel = apply { this.style = style }

    fun setOnLeftButtonClickHandler(handler: MNConsumer<PromoCardModel>?): PromoCardModel = apply { onLeftButtonClickHandler = handler }
    fun setOnRightButtonClickHandler(handler: MNConsumer<PromoCardModel>?): PromoCardModel = apply { onRightButtonClickHandler = handler }

    fun hasLeftButtonClickHandler(): Boolean = onLeftButtonClickHandler != null
    fun hasRightButtonClickHandler(): Boolean = onRightButtonClickHandler != null

    fun signalLeftButtonClick() = MNCallback.safeInvoke(onLeftButtonClickHandler, this)
    fun signalRightButtonClick() = MNCallback.safeInvoke(onRightButtonClickHandler, this)
}
