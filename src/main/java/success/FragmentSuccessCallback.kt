package success

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Success of a prompt fragment's profile save; [kind] 9 is the location prompt (SearchLocationFragment):
 * the loading dialog goes, the save flag clears and the prompt closes.
 */
class FragmentSuccessCallback(val fragment: Any, val kind: Int) : MNAction {
    override fun runThrows() {
        val prompt = fragment as SearchLocationFragment
        LoadingDialog.close()
        prompt.mLoading = false
        FragmentNavigator.handleBackPressed()
    }
}
