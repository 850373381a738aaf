/*
 * Opens the profile of the person on an Avatar passed as the second argument. A null avatar or
 * person does nothing, and the first argument is ignored.
 */
package app.actions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

object AvatarProfileConsumer : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg1: Any?, arg2: Any?) {
        (arg2 as Avatar?)?.person?.let { person ->
            ProfileFragment.createForUser(person.id).show()
        }
    }
}
