/*
 * Branded splash variant with no fade, which inflates splash_fragment_branded. It turns the
 * non-clickable loading button into a static circular logo sized by pixel_85dp, with its progress
 * bar hidden. Populating only hides the build info label, so a beginFade on the model leaves the
 * state at BEGIN_FADE here.
 */
package com.syrino.android.features.onboarding.screens.start.splash.components

import android.graphics.BitmapFactory
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class SplashBrandedProComponent(model: SplashModel) :
    SplashBaseComponent<SplashBrandedProComponent>(model) {

    private val binding: SplashFragmentBrandedBinding by lazy {
        SplashFragmentBrandedBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        ProgressButtonViewPopulator(binding.loadingLayout.root)
            .apply {
                setClickable(false)
                // The logo is decoded again on every layout initialization and then passed to the
                // populator as the circular image bitmap.
                val logo = BitmapFactory.decodeResource(viewContext.resources, R.drawable.logo)
                setCircularImageBitmap(logo)
                setCircularImageSize(R.dimen.pixel_85dp)
                showProgressBar(false)
            }
    }

    override fun onRenderLayout() {
        // No-op
    }

    override fun onPopulateView() {
        populateDebugInfo(binding.buildInfo)
    }

    override fun getLayoutResource(): Int = R.layout.splash_fragment_branded

}
