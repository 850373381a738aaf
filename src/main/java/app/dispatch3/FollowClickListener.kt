package app.dispatch3

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * The follow button of a member row: follows the member, or unfollows one already followed, and
 * redraws the row once the server has answered; a failure is shown.
 */
class FollowClickListener(
  @JvmField val component: MemberListComponent,
  @JvmField val member: MemberData,
) : View.OnClickListener {
  override fun onClick(view: View) {
    User.current().toggleFollow(
      MNAction { component.renderAndPopulate() },
      MNConsumer<CommandError> { error -> DialogUtil.showError(error) },
      member.id,
    )
  }
}
