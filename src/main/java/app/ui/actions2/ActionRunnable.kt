/*
 * Runs one of three UI actions chosen by caseIndex and casts target to the type that action needs.
 * Index 0 and any value outside 1..3 throw IllegalStateException. Each run acts once and keeps no
 * state of its own, so the same instance can be run again with the same effect on its target.
 */
package app.ui.actions2

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.NetworkNameFragment
import com.syrino.android.features.onboarding.screens.NetworkNameFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import timber.log.Timber

// Runs one of several unrelated actions on the target, selected by caseIndex.
class ActionRunnable(val target: Any, val caseIndex: Int) : Runnable {
    override fun run() {
        // Any caseIndex outside 1..3 held outside library code.
        when (caseIndex) {
            // exoplayer's HlsSampleStreamWrapper.Callback stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> {
                val popup = target as FullTableOfContentsPopup
                val model: TableOfContentsModel = popup.tableOfContents.model
                // The force flag is set before markDirty, so it is already on when the model is
                // marked dirty.
                model.setForceHeightRecalculation(true)
                model.markDirty()
            }
            2 -> {
                val fragment = target as NetworkNameFragment
                val footerModel: OnboardingFooterModel? = (fragment.viewModel as NetworkNameFragmentModel).footerModel
                // With no footer model, this case does nothing.
                footerModel?.fadeInActionButton()
            }
            3 -> {
                // The target is only type-checked; the new SearchLocationFragment is created
                // without any reference to it.
                target as ProfileEditFragment
                Timber.d("Launching Location Editor...")
                val fragment: PromptFragment = SearchLocationFragment()
                // Saving on the server is turned off before the fragment is handed to
                // FragmentNavigator.
                fragment.setSaveOnServer(false)
                FragmentNavigator.showFragment(fragment)
            }
            // the Zoom meeting SDK's internals (its deep-link helper a_2 and PBXLiveTranscriptFragment) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
