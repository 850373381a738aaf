/*
 * Holds the splash animation state shared with the components: callers request a fade with
 * beginFade, and populateFadeout moves it through FADING to COMPLETE.
 */
package com.syrino.android.features.onboarding.screens.start.splash.components

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SplashModel : BaseComponentModel<SplashModel>() {

    var animationState: SplashAnimationState = SplashAnimationState.NONE
        /**
         * Changes only through the three methods below, and none of them checks the current state
         * first.
         */
        private set

    /**
     * With markDirty false the state still becomes BEGIN_FADE, but markDirty is skipped.
     */
    fun beginFade(markDirty: Boolean = true) {
        animationState = SplashAnimationState.BEGIN_FADE
        if (markDirty) markDirty()
    }

    fun markFadeStarted() {
        animationState = SplashAnimationState.FADING
    }

    fun markFadeEnded() {
        animationState = SplashAnimationState.COMPLETE
    }

    /**
     * Built once per model from the app name and full version info. The components shown here hide
     * the build info label rather than filling it.
     */
    val debugBuildInfo: MNString = MNString.fromStringRes(
        R.string.debug_build_info,
        AppUtil.appName,
        AppUtil.fullVersionInfo
    )

}
