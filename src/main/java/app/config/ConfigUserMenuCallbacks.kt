/*
 * Each method casts the untyped target to the type its role needs, so calling a method on a
 * wrapper built for another target throws ClassCastException. The editor-action path serves the
 * sign-in screen's first field, and the menu-click path serves the bug reporter's user picker.
 */
package app.config

import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.PopupMenu
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel

class ConfigUserMenuCallbacks(private val target: Any) : Continuation<ConfigContainer, Boolean>, MNTriResponder<EditModel?, Int?, KeyEvent?, Boolean>, PopupMenu.OnMenuItemClickListener {

    override fun accept(v: EditModel?, actionId: Int?, keyEvent: KeyEvent?): Boolean {
        // Only the IME next action is consumed: the sign-in button state is refreshed, then focus
        // moves to the password field. Any other action, including a null id, returns false as not
        // handled.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            (target as SignInFragmentModel).updateSignInButtonState()
            target.passwordModel.requestFocus()
            return true
        }
        return false
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // item.itemId is used directly as the key into jiraUsers, so menu items must be created
        // with ids matching those keys.
        val userSelected = (target as BugReporterFragment).jiraUsers[item.itemId]
        target.jiraUser = userSelected.accountId
        target.jiraUserFriendly = userSelected.displayName
        // The button shows the friendly name while jiraUser keeps the account id.
        // updateSubmitState runs last so it sees both new values.
        target.binding.userButton.setText(target.jiraUserFriendly)
        target.updateSubmitState()
        return true
    }

    // Firebase Remote Config internals (its shrunk activate continuation) stood here
    override fun then(task: Task<ConfigContainer>): Boolean = throw IllegalStateException("outside library code, not part of this app")
}
