/*
 * Copies one of the current user's personal links into a link editor's model, choosing it by the
 * index passed as the first argument.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import java.io.Serializable

object PersonalLinkSelector : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(first: Any?, second: Any?) {
        val index = first as Int
        val component = second as LinkEditComponent
        val model = component.model as LinkEditModel
        // The !! throws if the user has no personal link list, and an index past its end throws as
        // well.
        val personalLinks = User.current().getPersonalLinks()!!
        model.resolvedLink = personalLinks[index]
    }
}
