package com.syrino.android.features.payments.screens

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.fragments.MBFragment

/**
 * Opens the spaces that a bundle of another network gives access to: a space's About page, shown
 * as a product of the bundle (its own plan page is skipped).
 */
class BundleRelay private constructor() {

    fun showExternalSpace(space: Space) {
        ContentController.selectSpaceForAboutPopup(space)
            .withForceSkipPlanAboutPage(true)
            .withBundledProductMode(true)
            .go()
    }

    /** The same, from a plan page whose own About page stays beneath it. */
    fun showExternalSpace(fragment: MBFragment, space: Space) {
        if (fragment.isViewAvailable()) showExternalSpace(space)
    }

    companion object {
        private val instance = BundleRelay()

        @JvmStatic
        fun getInstance(): BundleRelay = instance
    }
}
