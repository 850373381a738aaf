/*
 * Plain splash variant with no fade, which inflates splash_fragment. It shows the logo as a static
 * circular image in the non-clickable loading button, with no progress bar, and tints a separate
 * spinner with the app's main color from Config. Populating only hides the build info label.
 */
package com.syrino.android.features.onboarding.screens.start.splash.components

import android.graphics.BitmapFactory
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.ui.populators.GeneralViewPopulator
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class SplashProComponent(model: SplashModel) :
    SplashBaseComponent<SplashProComponent>(model) {

    private val binding: SplashFragmentBinding by lazy {
        SplashFragmentBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        ProgressButtonViewPopulator(binding.loadingLayout.root)
            .apply {
                setClickable(false)
                val logo = BitmapFactory.decodeResource(
                    viewContext.resources,
                    R.drawable.logo
                )
                setCircularImageBitmap(logo)
                // This takes a dimension resource id rather than a pixel value.
                setCircularImageSize(R.dimen.pixel_85dp)
                showProgressBar(false)
            }

        // The color is looked up through the view context at layout initialization, so the spinner
        // takes whatever main color Config reports at that point.
        GeneralViewPopulator.populateSpinnerColor(
            binding.splashProgressBar,
            Config.appMainColor(viewContext)
        )
    }

    override fun onRenderLayout() {
        // No-op
    }

    override fun onPopulateView() {
        populateDebugInfo(binding.buildInfo)
    }

    override fun getLayoutResource(): Int = R.layout.splash_fragment

}
