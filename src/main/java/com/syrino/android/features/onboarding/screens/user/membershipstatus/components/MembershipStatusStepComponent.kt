/*
 * Draws one membership step from its model: a progress value, colours, an error mark, the title,
 * an optional subtitle and an active dot. Every colour comes from the model's componentStyle,
 * which is chosen by step state and applied to the current network's theme. All drawing happens in
 * onPopulateView, so each repopulate redraws the whole row.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.BaseComponent

class MembershipStatusStepComponent(model: MembershipStatusStepModel) :
    BaseComponent<MembershipStatusStepComponent, MembershipStatusStepModel>(model)
{
    companion object

    private val binding by lazy { ComponentMembershipStatusStepBinding.bind(rootView) }
    override fun getLayoutResource(): Int = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        with(binding)
        {
            // Complete steps and steps that have not started both show 100; every other state
            // shows 50.
            val percentage = when
            {
                model.state.isComplete || !model.state.hasStarted -> 100
                else -> 50
            }
            status.progress = percentage

            val indicatorColor = model.componentStyle.computeProgressIndicatorColor(Network.current().theme)
            status.setIndicatorColor(indicatorColor.get(binding.status))

            // Both exclaim views appear only on error; the front one uses the progress text colour
            // and the back one uses the progress indicator colour.
            exclaim.toggleVisibilityWithAction(model.state.isError, {
                val textColor = model.componentStyle.computeProgressTextColor(Network.current().theme)
                paintColor(textColor)
            })

            exclaimBack.toggleVisibilityWithAction(model.state.isError, {
                val textColor = model.componentStyle.computeProgressIndicatorColor(Network.current().theme)
                paintColor(textColor)
            })

            title.apply {
                setText(model.title)
                setTextAppearance(model.componentStyle.getTextStyleResId())

                val textColor = model.componentStyle.computeTitleColor(Network.current().theme)
                setTextColor(textColor)
            }

            // A blank subtitle hides the view instead of showing empty text.
            subtitle.toggleVisibilityWithAction(model.subtitle.isNotBlank(), {
                setText(model.subtitle)

                val textColor = model.componentStyle.computeSubtitleColor(Network.current().theme)
                setTextColor(textColor)
            })

            // The dot is shown only for the active step.
            dot.toggleVisibilityWithAction(model.state.isActive, {
                val color = model.componentStyle.computeIndicatorColor(Network.current().theme)
                paintColor(color)
            })
        }
    }
}
