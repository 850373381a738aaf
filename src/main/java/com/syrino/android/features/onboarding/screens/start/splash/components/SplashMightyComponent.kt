/*
 * Default splash variant, the one SplashBaseComponent.create returns, which inflates
 * splash_fragment_mighty. It gives the non-clickable loading button a white progress bar, and on
 * populate fades out only the loading layout, hiding the background image when the fade completes.
 */
package com.syrino.android.features.onboarding.screens.start.splash.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class SplashMightyComponent(model: SplashModel) :
    SplashBaseComponent<SplashMightyComponent>(model) {

    private val binding: SplashFragmentMightyBinding by lazy {
        SplashFragmentMightyBinding.bind(rootView)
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
        // Once the fade ends, the background image is set gone and the model reaches COMPLETE.
        populateFadeout(
            targetImage = binding.splashBackground,
            binding.loadingLayout.root
        )

        populateDebugInfo(binding.buildInfo)
    }

    override fun getLayoutResource(): Int = R.layout.splash_fragment_mighty

}
