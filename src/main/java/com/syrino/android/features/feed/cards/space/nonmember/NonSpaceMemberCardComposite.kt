package com.syrino.android.features.feed.cards.space.nonmember

import app.dispatch.MultiCaseDeepLinkConsumer
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * Feed card of a space the user has not joined: the space's promo card in its compact style, whose
 * button joins the space; a tap on the card opens the space.
 */
class NonSpaceMemberCardComposite(model: SpaceMemberCardModel) :
    BaseCompositeComponent<NonSpaceMemberCardComposite, SpaceMemberCardModel>(model) {

    private val promoCard = PromoCardComponent(PromoCardModel())

    override fun onSetupComponents() {
        promoCard.model.setOnClickHandler(MultiCaseDeepLinkConsumer(this, 5))
        addComponent(promoCard)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        promoCard.model.setFlexSpace(model.flexSpace).setStyle(2).markDirty()
    }
}
