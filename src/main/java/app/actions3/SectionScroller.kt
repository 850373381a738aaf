/*
 * Scrolls the profile edit screen to the section chosen by the section code and, for some codes,
 * runs a follow-up step after a delay of 300. Codes 1 to 5 scroll to the component at that index
 * in sectionComponents. Code 31 scrolls to index 3, the same component as code 3, and then runs
 * ActionRunnable with code 3. Any other code matches the empty else branch, so nothing scrolls.
 * The target argument is removed in every case, including for unknown codes.
 */
package app.actions3

import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.app.navigation.FragmentNavigator
import app.runnables.SwitchRunnable
import app.ui.actions2.ActionRunnable
import com.syrino.android.features.profile.screens.ProfileEditFragment
import timber.log.Timber

class SectionScroller(
    val section: Int,
    val fragment: ProfileEditFragment,
) : Runnable {

    override fun run() {
        when (section) {
            1 -> {
                Timber.d("Scrolling to Mini Bio...")
                fragment.scrollToComponent(fragment.sectionComponents.get(1), true)
            }
            2 -> {
                Timber.d("Scrolling to Segment...")
                fragment.scrollToComponent(fragment.sectionComponents.get(2), true)
                // After the scroll request, SwitchRunnable receives the fragment and code 4, and
                // it runs once the 300 delay has passed.
                fragment.runWithDelay(SwitchRunnable(fragment, 4), 300)
            }
            3 -> {
                Timber.d("Scrolling to Location...")
                fragment.scrollToComponent(fragment.sectionComponents.get(3), true)
            }
            4 -> {
                Timber.d("Scrolling to Personal Links, then going into Personal Links Editor...")
                fragment.scrollToComponent(fragment.sectionComponents.get(4), true)
                // The personal links editor is pushed only after the delay, so the scroll is
                // requested first.
                fragment.runWithDelay({ FragmentNavigator.showFragment(PersonalLinksEditFragment.create()) }, 300)
            }
            5 -> {
                Timber.d("Scrolling to Introduction...")
                fragment.scrollToComponent(fragment.sectionComponents.get(5), true)
            }
            // Code 31 shares its scroll target with code 3 but adds the delayed ActionRunnable
            // step.
            31 -> {
                Timber.d("Scrolling to Location, then going into Location Picker...")
                fragment.scrollToComponent(fragment.sectionComponents.get(3), true)
                fragment.runWithDelay(ActionRunnable(fragment, 3), 300)
            }
            else -> {}
        }

        // Remove the handled target argument
        fragment.removeArgumentSafe("target")
    }
}
