package app.ui.actions2

import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.NetworkNameFragment
import com.syrino.android.features.onboarding.screens.NetworkNameFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.belrozo.videobox.view.sip.livetranscript.PBXLiveTranscriptFragment
import java.lang.ref.WeakReference
import timber.log.Timber

// Runs one of several unrelated actions on the target, selected by caseIndex.
class ActionRunnable(val target: Any, val caseIndex: Int) : Runnable {
    /**
     * Each branch casts target to its own type, so a caseIndex paired with a target of another
     * type throws ClassCastException.
     */
    override fun run() {
        // Any caseIndex outside 0..4, negative ones included, takes the last branch.
        when (caseIndex) {
            0 -> {
                (target as HlsSampleStreamWrapper.Callback).onPrepared()
            }
            1 -> {
                val popup = target as FullTableOfContentsPopup
                val model: TableOfContentsModel = popup.tableOfContentsComponent.model
                // Forces the table of contents to recompute its height, and marking the model
                // dirty lets that change be redrawn.
                model.setForceHeightRecalculation(true)
                model.markDirty()
            }
            2 -> {
                val fragment = target as NetworkNameFragment
                val footerModel: OnboardingFooterModel? = (fragment.viewModel as NetworkNameFragmentModel).footerModel
                // With no footer model the button is simply not faded in.
                footerModel?.fadeInActionButton()
            }
            3 -> {
                // The cast only checks the target type; the fragment is not used further.
                target as ProfileEditFragment
                Timber.d("Launching Location Editor...")
                val fragment: PromptFragment = SearchLocationFragment()
                // The location chosen in this editor is not saved to the server by it.
                fragment.setSaveOnServer(false)
                FragmentNavigator.showFragment(fragment)
            }
            4 -> {
                com.belrozo.videobox.deeplink.a_2.d(target as WeakReference<*>)
            }
            else -> {
                PBXLiveTranscriptFragment.h(target as PBXLiveTranscriptFragment)
            }
        }
    }
}
