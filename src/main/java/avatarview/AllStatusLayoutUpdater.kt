package avatarview

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.ui.views.AvatarView

/**
 * Marks the avatar of a member the user has blocked, or else of one the user cannot chat with
 * privately.
 */
class AllStatusLayoutUpdater(private val avatarView: AvatarView) : (ConstraintSet) -> Unit
{
    override fun invoke(set: ConstraintSet)
    {
        val person = avatarView.model.person
        val user = if (User.hasCurrent()) User.current() else null
        val blacklisted = user?.hasBlacklistedMember(person.id) ?: false
        val disabled = !blacklisted && user != null && !user.isPrivateChatEnabled(person)
        set.setVisibility(R.id.avatar_blacklist, if (blacklisted) View.VISIBLE else View.GONE)
        set.setVisibility(R.id.avatar_disabled, if (disabled) View.VISIBLE else View.GONE)
    }
}
