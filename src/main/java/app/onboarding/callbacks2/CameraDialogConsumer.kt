/*
 * When a dialog reports that a request was made, opens the camera screen in its existing-user or
 * network-creation variant. The given dismiss listener is wrapped so it runs when that screen
 * closes.
 */
package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.screens.CameraFragment
import java.io.Serializable

class CameraDialogConsumer(
    val isExistingUser: Boolean,
    val dismissListener: OnDialogDismissListener
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(arg: Any) {
        val requestMade = arg as Boolean
        if (requestMade) {
            val fragment = if (isExistingUser) {
                CameraFragment.createForExistingUser(true)
            } else {
                CameraFragment.createForNetworkCreation()
            }
            // Selector 0 makes DelegatingDismissListener forward the dismissal straight to
            // dismissListener.
            FragmentNavigator.showFragment(fragment, DelegatingDismissListener(dismissListener, 0))
        }
    }
}
