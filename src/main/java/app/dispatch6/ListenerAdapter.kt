/*
 * Adapts one owner object to a single-argument and a three-argument responder, casting the owner
 * for each call. The first reports whether the creation fragment's view model has a space
 * selected. The second handles an editor action on the sign-up form by moving focus to the email
 * field.
 */
package app.dispatch6

import android.view.KeyEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel

class ListenerAdapter(
    val owner: Any
) : SynchronizationGuard.CriticalSection<Any?>, MNResponder<Any?, Any?>, MNTriResponder<Any?, Any?, Any?, Any?> {

    /**
     * The result comes only from hasSelectedSpace, whatever t holds.
     */
    override fun accept(t: Any?): Any? {
        val fragment = owner as GlobalCreationFragment
        val num = t as Int?
        return fragment.viewModel.hasSelectedSpace
    }

    // Google datatransport's WorkInitializer internals (its shrunk scheduling loop) stood here
    override fun execute(): Any? = throw IllegalStateException("outside library code, not part of this app")

    /**
     * The arguments arrive as edit model, action id and key event, in that order.
     */
    override fun accept(t: Any?, u: Any?, v: Any?): Any? {
        val model = owner as SignUpFragmentModel
        val editModel = t as EditModel?
        val num = u as Int?
        val keyEvent = v as KeyEvent?
        // Only action id 5 moves the focus on and counts as handled
        val handled = num != null && num == 5
        if (handled) {
            model.emailModel.requestFocus()
        }
        // A null id or any id other than 5, such as 6, returns false and leaves focus where it is.
        return handled
    }
}
