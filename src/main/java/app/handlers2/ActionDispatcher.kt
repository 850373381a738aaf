/*
 * Packs one of several unrelated UI actions into one serializable MNAction, chosen by branch and
 * applied to target. runThrows casts target to the type its branch expects, so a mismatched target
 * and branch fail with ClassCastException when run. run hands the object to the imported
 * ActionRunner rather than calling runThrows itself.
 */
package app.handlers2

import app.dispatch4.ActionDispatcher as ActionRunner
import app.forgotpassword.PasswordSentUiTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.screens.forgotpassword.AlertPasswordSentFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.talrinor.components.WelcomeDetailComponent
import com.syrino.android.features.talrinor.components.WelcomeDetailModel
import java.io.Serializable

class ActionDispatcher(val target: Any, val branch: Int) : MNAction, Serializable {
  override fun runThrows() {
    (when(branch) {
      0 -> {
        (target as NavigationCommand).onError.accept(CommandError.genericError())
      }
      1 -> {
        (target as CourseContentFragment).bindContent()
      }
      2 -> {
        (target as SwitcherPageFragment).isEnabled = false
      }
      3 -> {
        (target as LiveBroadcastFragment).onDismiss.run()
      }
      4 -> {
        // Branch 4 posts the password-sent task to the UI thread instead of running it inline, so
        // it may finish after runThrows returns.
        AppUtil.runOnUiThread { PasswordSentUiTask(target as AlertPasswordSentFragmentModel).run() }
      }
      5 -> {
        (target as ProfileFragment).launchProfileEdit(1)
      }
      else -> {
        ((target as WelcomeDetailComponent).getModel() as WelcomeDetailModel).toggleGone(true)
        // Any branch other than 0 to 5 lands here: it hides the welcome detail model, then clears
        // the current user's flag for showing that detail.
        User.current().setShouldShowTalriNorDetail(false)
      }
    })
  }

  override fun run() {
    ActionRunner.run(this)
  }
}
