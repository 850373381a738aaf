/*
 * Routes one View click to one of four behaviours picked by kind, casting the untyped target to
 * the type that behaviour needs. Kind 0 confirms a new ambassador level, repopulates the fragment
 * and commits the current user's changes; 1 runs an MNAction; 2 fires a component's click listener
 * with false; any other kind handles a FieldEditText tap.
 */
package app.clicks2

import android.view.View
import app.actions2.UiAction
import app.consumers4.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.FieldEditText

/** Click listener whose behaviour on [target] is selected by [kind]. */
class ClickRouter(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A target whose type does not match its kind fails the cast with ClassCastException when
        // clicked, not when the router is built.
        when (kind) {
            0 -> {
                val fragment = target as AmbassadorFragment
                fragment.currentUser.confirmNewAmbassadorLevelReached()
                fragment.populateViews()

                User.current().commitChanges(
                    FragmentNavigator.getCurrentFragment(),
                    UiAction.SHOW_AMBASSADOR,
                    ActionConsumer.SHOW_AMBASSADOR_ERROR
                )
            }
            1 -> {
                val action = target as MNAction
                action.run()
            }
            2 -> (target as BaseComponent<*, *>).invokeClickListener(false)
            else -> {
                val field = target as FieldEditText
                // Focus and keyboard are requested only when the field opts in; the external
                // listener below runs either way and is skipped when null.
                if (field.focusOnClick) {
                    field.mInputText.requestFocus()
                    AppUtil.showKeyboard()
                }
                field.externalClickListener?.onClick(view)
            }
        }
    }
}
