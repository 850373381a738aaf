package com.syrino.android.features.feed.cards.space.member

import app.callbacks.IndexedConsumer
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/** Feed card of a space the user belongs to: the space's promo card; a tap opens the space. */
class SpaceMemberCardComposite(model: SpaceMemberCardModel) :
    BaseCompositeComponent<SpaceMemberCardComposite, SpaceMemberCardModel>(model) {

    private val promoCard = PromoCardComponent(PromoCardModel())

    override fun onSetupComponents() {
        promoCard.model.setOnClickHandler(IndexedConsumer(this, 5))
        addComponent(promoCard)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        promoCard.model.setFlexSpace(model.flexSpace).setStyle(0).markDirty()
    }
}
