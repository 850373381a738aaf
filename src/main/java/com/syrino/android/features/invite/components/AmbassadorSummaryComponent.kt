/*
 * Shows the ambassador summary by writing three model values into the bound views at render time:
 * referrals joined, referrals still needed and the next level's name. No work is done at layout
 * initialization or populate.
 */
package com.syrino.android.features.invite.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class AmbassadorSummaryComponent(model: AmbassadorSummaryModel) : BaseComponent<AmbassadorSummaryComponent, AmbassadorSummaryModel>(model) {
    /**
     * Views are bound from rootView, so b is usable only once the component's root view exists.
     */
    val b by AutoComponentViewBinding(this) { ComponentAmbassadorSummaryBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_ambassador_summary

    override fun onInitializeLayout(view: View) {

    }

    override fun onPopulateView() {

    }

    override fun onRenderLayout() {
        // Both counts are shown as raw integers via toString, with no pluralizing or formatting.
        b.membersJoinedCount.text = model.referralCount.toString()
        b.membersToNextLevelText.text = model.referralsToNextLevel.toString()
        b.nextLevelName.text = model.nextLevelName
    }
}
