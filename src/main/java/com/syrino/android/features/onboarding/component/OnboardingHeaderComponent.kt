/*
 * Fills the onboarding header on populate: it builds a new Avatar for the avatar view, using the
 * model's URL when present and its resource id otherwise, then refreshes that view. Each of the
 * three title views is shown or hidden by whether the model has text for it, with the text set
 * inside toggleVisibilityWithAction. The layout initialization and render hooks do nothing.
 */
package com.syrino.android.features.onboarding.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentOnboardingHeaderBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class OnboardingHeaderComponent(
    model: OnboardingHeaderModel,
) : BaseComponent<OnboardingHeaderComponent, OnboardingHeaderModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentOnboardingHeaderBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_onboarding_header
    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        model.let { model ->
            with(b.avatar) {
                // A fresh Avatar is built on each populate, so only one of avatarUrl or
                // avatarResId is set and the other keeps Avatar's default.
                val avatar = Avatar()

                if (model.hasAvatarUrl) {
                    avatar.avatarUrl = model.avatarUrl
                } else {
                    avatar.avatarResId = model.avatarResId
                }

                this.model = avatar
                refresh()
            }

            // Inside the lambda, this is the text view, so the component's model is reached
            // through the outer this.
            b.superTitleTextview.toggleVisibilityWithAction(model.hasSuperTitleText(), { setText(this@OnboardingHeaderComponent.model.superTitle) })
            b.subTitleTextview.toggleVisibilityWithAction(model.hasSubTitleText(), { setText(this@OnboardingHeaderComponent.model.subTitle) })
            b.secondaryTitleTextview.toggleVisibilityWithAction(model.hasSecondaryTitleText() && model.hasSecondaryTitleText(), { setText(this@OnboardingHeaderComponent.model.secondaryTitle) })
        }
    }
}
