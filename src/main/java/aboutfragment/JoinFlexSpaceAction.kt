/*
 * Joins the fragment's space through the network presenter when the tap fires. It passes a member
 * consumer keyed by the space id and wrapped around a fragment dispatcher, plus a button
 * dispatcher.
 */
package aboutfragment

import app.callbacks.ButtonDispatchConsumer
import app.callbacks.DispatchConsumer2 as DispatchConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment

class JoinFlexSpaceAction(

    private val fragment: BaseAboutFragment<*>,
    private val button: LegacyButtonModel

) : () -> Unit {

    override fun invoke() {
        val space = fragment.space

        // Any space that is not a flex space makes the tap do nothing.
        if (space is FlexSpace) {
            val id = fragment.space.id
            NetworkPresenter.joinFlexSpace(
                (fragment),
                id,
                app.consumers.FlexSpaceMemberConsumer(id, DispatchConsumer(fragment, 15)),
                ButtonDispatchConsumer(button, 14)
            )
        }
    }

}
