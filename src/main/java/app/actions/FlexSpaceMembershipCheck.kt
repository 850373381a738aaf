/*
 * Checks the current user's membership in the fragment's space: a non-member sees the
 * join-owning-space dialog and gets true, a member gets false.
 */
package app.actions

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks6.SwitchingAction2

class FlexSpaceMembershipCheck(
  val fragment: FlexSpaceConversationDetailFragment,
) : MNResult<Boolean> {
  override fun run(): Boolean {
    if (!User.current().isFlexSpaceMember(fragment.space.id)) {
      DialogUtil.showJoinOwningSpaceDialog(fragment.space, SwitchingAction2(fragment, 4))
      return true
    }
    return false
  }
}
