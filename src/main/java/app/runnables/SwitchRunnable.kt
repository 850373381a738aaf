package app.runnables

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import timber.log.Timber

/**
 * One runnable serves several targets. kind picks the branch, and target must be the class that
 * branch casts to, or run throws ClassCastException. Every kind other than 0 to 4 takes the last
 * branch.
 */
class SwitchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // androidx ContentLoadingProgressBar's hide step (shrunk fields), exoplayer's HlsSampleStreamWrapper and
            // StyledPlayerControlView (b_2), Firebase Performance's AppStartTrace internals stood here
            0, 1, 2, 3 -> throw IllegalStateException("outside library code, not part of this app")
            4 -> (target as ProfileEditFragment).run {
                Timber.d("Launching Segment Editor...")
                val fragment: PromptFragment = SearchSegmentFragment()
                fragment.setSaveOnServer(false)
                FragmentNavigator.showFragment(fragment)
            }
            // Chime's webrtc EglRenderer internals stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
