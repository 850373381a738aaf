package pagelisteners

import android.view.View
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.onboarding.models.Onboarding

/**
 * The network switcher's add button: closes the drawer and starts onboarding at the chooser, to
 * find, search or create another network.
 */
class AddNetworkClickListener(val fragment: SwitcherPageFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        MBApplication.getMainActivity().closeDrawer(true)
        Onboarding.navigator.beginChooser()
    }
}
