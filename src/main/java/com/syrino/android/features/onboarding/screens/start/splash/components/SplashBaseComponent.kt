/*
 * Shared base for the splash screen components: create picks the concrete component, and
 * subclasses call populateFadeout and populateDebugInfo from onPopulateView. The fade is driven by
 * the model's animationState, which goes from BEGIN_FADE to FADING when the animation starts and
 * to COMPLETE in the end callback.
 */
package com.syrino.android.features.onboarding.screens.start.splash.components

import android.view.View
import android.widget.ImageView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.CustomTextView

abstract class SplashBaseComponent<S : BaseComponent<S, SplashModel>>(model: SplashModel) :
    BaseComponent<S, SplashModel>(model) {

    companion object {
        fun create(model: SplashModel): SplashBaseComponent<*> {
            // Always returns SplashMightyComponent, whatever the model holds; the other subclasses
            // are never built here.
            return SplashMightyComponent(model)
        }
    }

    fun populateDebugInfo(view: CustomTextView) {
        view.gone()
    }

    fun populateFadeout(targetImage: ImageView?, vararg targetViews: View) {
        // Marking FADING before animating makes this run once per beginFade, so a repopulate
        // during the 300 ms fade returns here instead of starting a second animation.
        if (model.animationState != SplashAnimationState.BEGIN_FADE) return

        model.markFadeStarted()

        AnimationHelper.fadeOut(300L, MNAction {
            targetImage?.gone()
            model.markFadeEnded()
        }, *targetViews)
    }

}
