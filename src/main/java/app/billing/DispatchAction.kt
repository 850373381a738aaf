package app.billing

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.midetec.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.LegacyButtonModel
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Action whose body is picked by [kind]; target must be of the type its kind expects, or the cast
 * throws ClassCastException.
 */
class DispatchAction(val target: Any, val kind: Int) : MNAction, Serializable {

    /** Kind 0: the space conversation was paused. */
    constructor(target: Any) : this(target, 0)

    override fun runThrows() {
        when (kind) {
            // A paused space conversation is marked as no longer visible, the counterpart of the
            // true sent when it resumes.
            0 -> {
                val fragment = target as FlexSpaceConversationDetailFragment
                fragment.lifecycleScope.launch {
                    fragment.eventBus.send(FlexSpaceConversationVisibilityChangedEvent(false))
                }
            }
            // The segment prompt's add action opens the profile editor, where the segment is set.
            3 -> ProfileEditFragment.create().show()
            // The plan about screen was launched: the join button leaves its busy state.
            else -> (target as LegacyButtonModel).markIdle()
        }
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
