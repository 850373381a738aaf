/*
 * Bundles three unrelated actions behind one serializable action and casts its two untyped fields
 * according to type. Type 0 closes a stream and its file descriptor. Type 1 runs a success action
 * and then moves an onboarding model forward. Any other type opens the share screen for a post
 * card.
 */
package app.media2

import android.content.Context
import android.os.ParcelFileDescriptor
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import java.io.InputStream
import java.io.Serializable

/** Runs one of several callbacks, selected by [type]. */
class ShareCallbackAction(
    val arg0: Any?,
    val arg1: Any?,
    val type: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            0 -> {
                val inputStream = arg0 as InputStream
                val parcelFileDescriptor = arg1 as ParcelFileDescriptor
                AssetHandler.safelyCloseInputStream(inputStream)
                AssetHandler.safelyCloseParcelFileDescriptor(parcelFileDescriptor)
            }
            1 -> {
                val onSuccess = arg0 as MNAction
                // The wallet confirmation model is used only as the base onboarding model, and the
                // success action runs before the model moves forward.
                val model: BaseOnboardingFragmentModel = arg1 as ExternalWalletConfirmationModel
                onSuccess.run()
                model.goForward()
            }
            else -> {
                val context = arg0 as Context
                AppUtil.launchShareCard(context, arg1 as PostCard)
            }
        }
    }
}
