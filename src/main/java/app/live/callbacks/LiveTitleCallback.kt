/*
 * Two-argument callback for broadcast screens, chosen by kind. Kind 0 treats its target as the
 * ready-to-go screen and receives an edit component and its text. It copies the text into the
 * broadcast title and enables the go-live button only for non-blank text. Any other kind treats
 * its target as a web screen and refreshes the current user with the passed success action and
 * error consumer.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class LiveTitleCallback(
    private val target: FullComponentFragment,
    private val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?) {
        when (kind) {
            0 -> {
                // Each kind must be paired with its matching target type, or this cast throws
                // ClassCastException.
                val fragment = target as ReadyToGoFragment
                val component = arg0 as LegacyEditComponent?
                val text = arg1 as String
                // The title is updated even when blank and only the button depends on blankness.
                // For example, "  " sets the title but disables the button.
                fragment.liveBroadcast.title = MNString.fromString(text)
                (fragment.goLiveButton.model as LegacyButtonModel).markEnabled(!text.isBlank())
            }
            else -> {
                val fragment = target as WebFragment
                val onSuccess = arg0 as MNAction
                @Suppress("UNCHECKED_CAST")
                val onError = arg1 as MNConsumer<CommandError>
                User.current().refresh(fragment, onSuccess, onError)
            }
        }
    }
}
