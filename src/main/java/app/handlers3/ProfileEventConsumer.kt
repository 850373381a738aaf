package app.handlers3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.SSOProfileDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Account callbacks of the profile and settings screens. INSTANCE hears the end of a sign-out,
 * which App has already acted on. ssoEmailUpdate opens the SSO profile editor, where an SSO
 * network's members change their email.
 */
object ProfileEventConsumer : MNConsumer<Any?>, Serializable {

    val INSTANCE: ProfileEventConsumer get() = this

    @JvmField
    val ssoEmailUpdate: MNConsumer<Any?> = SsoEmailUpdate()

    override fun acceptThrows(value: Any?) {
        Timber.d("Sign Out Complete: %s", value)
    }

    private class SsoEmailUpdate : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {
            Timber.d("Launching SSO Profile Editor...")
            FragmentNavigator.showDialog(SSOProfileDialog.create(true))
        }
    }
}
