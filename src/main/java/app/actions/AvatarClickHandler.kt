/*
 * Opens the profile screen for the person attached to a tapped avatar. It is a serializable
 * singleton callback.
 */
package app.actions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

object AvatarClickHandler : MNBiConsumer<AvatarBarModel, Avatar>, Serializable {
    override fun accept(avatarBarModel: AvatarBarModel?, event: Avatar?) {
        // Nothing happens when the avatar or its person is null, and avatarBarModel is never read.
        event?.person?.let {
            ProfileFragment.createForUser(it.id).show()
        }
    }
}
