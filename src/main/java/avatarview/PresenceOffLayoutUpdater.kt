package avatarview

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.ui.views.AvatarView

/**
 * Hides the avatar's presence dot: presence is not tracked for it.
 */
class PresenceOffLayoutUpdater(private val avatarView: AvatarView) : (ConstraintSet) -> Unit
{
    override fun invoke(set: ConstraintSet)
    {
        set.setVisibility(R.id.avatar_presence, View.GONE)
    }
}
