/*
 * Handles the already-a-member tap. It logs the click and stores a return intent marking the popup
 * as not cancelled. It then closes any full-screen dialog and starts network sign-in.
 */
package aboutfragment

import android.content.Intent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber

object ClickAlreadyMemberAction : () -> Unit {
    override fun invoke() {
        Timber.d("Clicked Already a Member")
        FragmentNavigator.setReturnIntent(Intent().putExtra("Key::popup_cancelled", false))
        FullScreenContainerDialog.dismissIfShowing()
        Onboarding.navigator.beginNetworkSignIn()
    }
}
