/*
 * Branded splash variant that inflates splash_fragment_branded_mighty and gives its non-clickable
 * loading button a white progress bar. On each populate it fades out the loading layout, brand tag
 * and brand area, hides the background image once the fade ends, and always hides the build info
 * label.
 */
package com.syrino.android.features.onboarding.screens.start.splash.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class SplashBrandedMightyComponent(model: SplashModel) :
    SplashBaseComponent<SplashBrandedMightyComponent>(model) {

    /**
     * Bound lazily, so rootView is read only when a lifecycle callback first touches binding.
     */
    private val binding: SplashFragmentBrandedMightyBinding by lazy {
        SplashFragmentBrandedMightyBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        ProgressButtonViewPopulator(binding.loadingLayout.root)
            .apply {
                setClickable(false)
                setProgressBarColorId(R.color.white)
            }
    }

    override fun onRenderLayout() {
        // No-op
    }

    override fun onPopulateView() {
        // Does nothing unless the model is in BEGIN_FADE, so it can run on every populate pass.
        populateFadeout(
            targetImage = binding.splashBackground,
            binding.loadingLayout.root,
            binding.brandTag,
            binding.brandArea
        )

        populateDebugInfo(binding.buildInfo)
    }

    override fun getLayoutResource(): Int = R.layout.splash_fragment_branded_mighty

}
