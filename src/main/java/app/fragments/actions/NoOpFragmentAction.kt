/*
 * Fragment action whose invoke ignores its fragment and does nothing.
 */
package app.fragments.actions

import com.syrino.android.ui.fragments.MBFragment

object NoOpFragmentAction : Function1<MBFragment, Unit> {
    override fun invoke(fragment: MBFragment) {
    }
}
