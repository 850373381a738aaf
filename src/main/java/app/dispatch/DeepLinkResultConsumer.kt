/*
 * Handles two unrelated results, chosen by variant: the final outcome of a deep link, which closes
 * the loading dialog and logs or shows the error, and a badge value that opens a links editor.
 * Unlike the other consumers here it holds no deep-link context, only showErrors, which in the
 * badge path picks the editor instead.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import timber.log.Timber
import java.io.Serializable

class DeepLinkResultConsumer<T> : MNConsumer<T>, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val showErrors: Boolean

    constructor(showErrors: Boolean, variant: Int) {
        this.variant = variant
        this.showErrors = showErrors
    }
    override fun acceptThrows(value: T) {
        when (variant) {
            0 -> {
                val result = value as DeepLinkResult
                // The loading dialog is closed before the result is checked, so neither success
                // nor failure leaves it open.
                LoadingDialog.close()
                if (result.isSuccess) {
                    Timber.d("Deep Link executed successfully.")
                } else {
                    Timber.e("Deep Link failed: %s", result.originalError.message)

                    if (showErrors) {
                        DialogHelper.showErrorDialog(result.originalError)
                    }
                }
            }
            else -> {
                // The cast only checks the type; nothing from the badge is read.
                value as BadgeModel
                // true opens personal links editing, and false opens the profile editor with
                // target LINKS.
                val baseFragment = if (showErrors) PersonalLinksEditFragment.create() else ProfileEditFragment.create(ProfileEditFragment.EditTarget.LINKS)
                baseFragment.show()
            }
        }
    }
}
