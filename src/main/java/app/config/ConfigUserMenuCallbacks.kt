package app.config

import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.PopupMenu
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.abt.AbtException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import org.json.JSONException

class ConfigUserMenuCallbacks(private val target: Any) : Continuation<ConfigContainer, Boolean>, MNTriResponder<EditModel?, Int?, KeyEvent?, Boolean>, PopupMenu.OnMenuItemClickListener {

    override fun accept(v: EditModel?, actionId: Int?, keyEvent: KeyEvent?): Boolean {
        // Only the Next action is consumed; returning false leaves every other IME action to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            (target as SignInFragmentModel).updateSignInButtonState()
            target.passwordModel.requestFocus()
            return true
        }
        return false
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // itemId is used as a list index, so menu item ids must match positions in the users list.
        val userSelected = (target as BugReporterFragment).jiraUsers[item.itemId]
        target.jiraUser = userSelected.accountId
        target.jiraUserFriendly = userSelected.displayName
        target.binding.userButton.setText(target.jiraUserFriendly)
        target.updateSubmitState()
        return true
    }

    /**
     * Returns true whenever the task succeeded, even if the container is null or experiment
     * parsing fails; a failed task gives false.
     */
    override fun then(task: Task<ConfigContainer>): Boolean {
        var success = false
        target as FirebaseRemoteConfig
        if (task.isSuccessful) {
            // Cleared before the result is read, so it is emptied even when the container turns
            // out null.
            target.d.clear()
            val container = task.result
            if (container != null) {
                val abtExperiments = container.abtExperiments
                // Experiment replacement is skipped entirely while this field is null.
                if (target.b != null) {
                    try {
                        val experiments = FirebaseRemoteConfig.b(abtExperiments)
                        target.b.replaceAllExperiments(experiments)
                    } catch (e: JSONException) {
                        // Parse and update errors are logged and swallowed, so activation still
                        // counts as a success.
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                    } catch (e: AbtException) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            success = true
        }
        return success
    }



}
