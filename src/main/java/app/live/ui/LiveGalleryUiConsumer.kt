/*
 * Two-argument callback that dispatches on caseId and casts target to whatever that case expects.
 * Case 0 posts a GalleryItemRemovedAction for index p1 to the UI thread. Any other value treats
 * target as an account-management model and refreshes its save button. p2 is ignored in both
 * cases.
 */
package app.live.ui

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import java.io.Serializable

class LiveGalleryUiConsumer(
    val target: Any,
    val caseId: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p1: Any?, p2: Any?) {
        when (caseId) {
            // GalleryItemRemovedAction
            0 -> {
                val component = target as GlobalLiveGalleryComponent
                // p1 stays nullable here, and a null index only fails later, inside
                // GalleryItemRemovedAction on the UI thread.
                val index = p1 as Int?
                AppUtil.runOnUiThread(
                    GalleryItemRemovedAction(
                        component = component,
                        index = index
                    )
                )
            }

            else -> {
                val accountManagementFragmentModel =
                    target as AccountManagementFragmentModel
                accountManagementFragmentModel.updateSaveButtonEnabled()
            }
        }
    }


}
