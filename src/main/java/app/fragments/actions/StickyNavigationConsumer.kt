package app.fragments.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable
import app.callbacks6.ActionConsumer as ActionForwarder

/**
 * Receives the [PlaceholderFragment] and hands it to the container together with the
 * navigation to the sticky [destination], falling back to [onError].
 */
class StickyNavigationConsumer(
    val container: MainContainerFragment,
    val destination: StickyNavigationDestination,
    val onError: MNAction,
) : MNConsumer<Any>, Serializable
{
    override fun acceptThrows(t: Any) {
        // Throws ClassCastException unless the value received is a PlaceholderFragment.
        val placeholder = t as PlaceholderFragment

        // Case 0 of TwoArgActionRunner either navigates to the destination's collection or runs
        // onError. The third argument is also built from onError.
        container.ensureFlexSpaceCollections(
            placeholder,
            TwoArgActionRunner(destination, onError, 0),
            ActionForwarder(onError, 0)
        )
    }
}
