/*
 * Writes the presence dot's visibility into the given ConstraintSet, checking Presence on each
 * invoke so the set matches the member's online state at that moment.
 */
package avatarview

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.realtime.Presence
import com.syrino.android.ui.views.AvatarView

/**
 * Shows the avatar's presence dot while its member is online.
 */
class PresenceLayoutUpdater(private val avatarView: AvatarView) : (ConstraintSet) -> Unit
{
    override fun invoke(set: ConstraintSet)
    {
        val online = Presence.isMemberOnline(avatarView.model.id)
        // GONE rather than INVISIBLE, so an offline avatar keeps no space for the dot.
        set.setVisibility(R.id.avatar_presence, if (online) View.VISIBLE else View.GONE)
    }
}
