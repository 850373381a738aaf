/*
 * Bundles three callback roles over one captured target: an editor-action listener that saves the
 * account profile on the keyboard's Done action, a Firebase deferred handler, and a Task
 * continuation returning the captured task's remote-config info. Each method casts target to a
 * different type, so only the role matching the constructed target runs without a
 * ClassCastException.
 */
package app.integration

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel

class ForwardingCallback(val target: Any) : Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, MNTriResponder<Any?, Any?, Any?, Any> {
  /**
   * Returns true only for IME_ACTION_DONE, after saving; any other or null action id returns
   * false.
   */
  override fun accept(t: Any?, u: Any?, v: Any?): Any {
    val handler = target as AccountManagementFragmentModel
    val model = t as EditModel?
    val actionId = u as Int?
    val event = v as KeyEvent?
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      handler.saveProfile()
      return true
    }
    return false
  }

  override fun handle(provider: Provider<Any?>) {
    // Firebase Crashlytics' CrashlyticsNativeComponentDeferredProxy internals (shrunk field b) stood here
    throw IllegalStateException("outside library code, not part of this app")
  }

  // Ignores the incoming task and returns the result of the captured one.
  override fun then(it: Task<Any?>): Any? {
    // Task.getResult throws if the captured task has not completed successfully, so that task must
    // already be done.
    val task = target as Task<*>
    return task.getResult() as FirebaseRemoteConfigInfo?
  }
}
