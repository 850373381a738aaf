package app.payments.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator

object BackNavigationSource {
    /**
     * What back does when the current fragment doesn't take it: FragmentNavigator hands this to an
     * OnFragmentBackListener, which runs it to go on with the default step up.
     */
    @JvmField
    val DEFAULT: MNAction = MNAction { FragmentNavigator.navigateUp() }
}
