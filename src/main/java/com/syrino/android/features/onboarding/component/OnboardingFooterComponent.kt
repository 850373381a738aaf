/*
 * Connects the onboarding footer views to OnboardingFooterModel: clicks go to the model's signal
 * methods, which decide whether a handler runs. onRenderLayout sets the back and next buttons'
 * visibility and enabled state, and onPopulateView sets texts, progress and the action button's
 * state. The action layout fades in at most once until the model hides it, tracked by
 * actionButtonAnimated. The model can also start a retry-area fade through the callback this
 * component registers with it during layout initialization.
 */
package com.syrino.android.features.onboarding.component

import androidx.core.content.ContextCompat
import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentOnboardingFooterBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.AnimationHelper.fadeIn
import com.syrino.android.ui.utils.AnimationHelper.fadeInSetup

class OnboardingFooterComponent(
    model: OnboardingFooterModel,
) : BaseComponent<OnboardingFooterComponent, OnboardingFooterModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_onboarding_footer

    val b by AutoComponentViewBinding(this) { ComponentOnboardingFooterBinding.bind(rootView) }

    /**
     * True once the action layout has faded in; it stops a repeat fade-in on each populate and
     * lets the fade-out run only after a fade-in.
     */
    private var actionButtonAnimated = false

    override fun onInitializeLayout(view: View) {
        // set up clicks
        b.backButton.setOnClickListener { model.signalBackButtonClicked() }
        b.actionButtonLayout.apply {
            paintBackground(R.color.white_alpha10)
            setOnClickListener { model.signalActionButtonClicked() }

            // Only show the action button layout if it's shown, otherwise hide it.
            visible(model.isActionButtonShown)
        }
        b.retryImage.paint(R.color.grey_7)

        // Only a true argument, as sent by fadeInActionButton, moves the label left and fades the
        // retry image in and the spinner out; false or null does nothing.
        model.setOnAnimateActionButton(MNConsumer { fromClick ->
            if (fromClick == true) {
                b.actionButton.gravity = Gravity.LEFT
                b.retryButton.visible(true)
                AnimationHelper.fadeIn(b.retryButton)
                AnimationHelper.fadeOut(b.retryProgressBar)
                AnimationHelper.fadeIn(b.retryImage)
            }
        })

        with(b.nextButton) {
            isAllCaps = true
            setOnClickListener { model.signalNextButtonClicked() }
        }
    }

    override fun onRenderLayout() {
        // Set the back button's visibility, clickability and color from the model
        with(b.backButton) {
            visible(model.isBackButtonVisible)

            // A disabled back button stays visible but is dimmed to white_alpha20 and stops taking
            // clicks; signalBackButtonClicked checks the same flag.
            if (model.isBackButtonEnabled) {
                isClickable = true
                setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                isClickable = false
                setTextColor(ContextCompat.getColor(context, R.color.white_alpha20))
            }
        }

        with(b.nextButton) {
            visible(model.isNextButtonVisible)
            b.nextButton.isEnabled = model.isNextButtonEnabled
        }
    }

    override fun onPopulateView() {
        updateUiWithModel()
    }

    private fun updateUiWithModel() {
        updateActionButtonText()
        updateNextButtonText()
    }

    private fun updateNextButtonText() {
        with(b.nextButton) {
            setText(model.nextButtonText)

            // When the next button is hidden, progressBar visibility is left at whatever it was
            // last set to.
            if (model.isNextButtonVisible) {
                // The footer's progress bar stands in for the button while it is busy.
                b.progressBar.visible(model.isNextButtonBusy)
            }
        }
    }

    private fun updateActionButtonText() {
        // The same progressBar shows the step percentage and is also shown or hidden by the next
        // button's busy state.
        b.progressBar.progress = model.progressPercentage
        b.actionButton.text = model.actionButtonText.get(this)

        // Animate
        if (model.isActionButtonShowable && !actionButtonAnimated) {
            fadeInSetup(b.actionButtonLayout)
            b.actionButtonLayout.visible()
            fadeIn(b.actionButtonLayout)
            actionButtonAnimated = true
        } else if (!model.isActionButtonShown && actionButtonAnimated) {
            AnimationHelper.fadeOut(b.actionButtonLayout)
            actionButtonAnimated = false
        }

        // Switch the state of the action button
        if (model.isActionButtonShown) {
            // Update button to show progress bar on the left
            if (model.isActionButtonBusy) {
                b.actionButton.gravity = Gravity.LEFT
                b.retryButton.visible(true)
                b.retryProgressBar.visible(true)
                b.retryImage.gone()
            } else if (model.isActionButtonShowingRetry) {
                b.actionButton.gravity = Gravity.LEFT
                b.retryProgressBar.gone()
                b.retryButton.visible(true)
                b.retryImage.visible(true)
            } else {
                // Neither busy nor retry, so the label is centered and the retry area is hidden;
                // when the button is not shown, none of these branches run and the retry views
                // keep their last state.
                b.actionButton.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                b.retryButton.gone()
            }
        }
    }

}
