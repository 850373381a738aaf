/*
 * Sets up a stacked avatar view for one poll choice: a fixed size, a separator color from the
 * component model, at most three avatars and the choice's tally as the original count. The current
 * user's answer, if any, goes into the leading slot. The other answerers fill the stack.
 */
package app.feed.polls

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.ui.views.PrefixedStackedAvatarView
import com.syrino.mb.R

class AnswererAvatarUpdater (
    private val component: PollMultipleChoiceComponent,
    private val choice: ChoiceData
): Function1<PrefixedStackedAvatarView, Unit?> {
    override fun invoke(stackedAvatar: PrefixedStackedAvatarView): Unit? {
        with (stackedAvatar) {
            setSize(R.dimen.pixel_24dp)
            setSeparatorIconColor(component.model.foregroundColor.get(this))
            setMaxItemCount(3)
            setOriginalAvatarCount(choice.tally)
            // the current user's avatar, if present, is shown as the leading avatar
            val data = choice.answerers.indexOfFirst { it.isCurrentUser }
            var answererData = choice.answerers.toMutableList()
            if (data > -1) {
                choice.answerers[data].let {
                    // The user is removed from the mutable copy, not from choice.answerers, so the
                    // user does not also appear in the stack.
                    answererData.removeAt(data)
                    loadLeadingAvatar(it.avatarUrl)
                }
            } else clearLeadingAvatar()
            setAvatars(answererData.map {
                AvatarUrlItem(it.avatarUrl)
            })
        }

        return Unit
    }
}
