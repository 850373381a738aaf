/*
 * Passes each editor action ID from the text field to the component's optional callback. It then
 * returns false, so the action is never reported as handled.
 */
package app.profile.link

import android.view.KeyEvent
import android.widget.TextView
import com.syrino.android.features.profile.components.LinkEditComponent

class LinkEditorActionListener
(
    val component: LinkEditComponent
) : TextView.OnEditorActionListener
{
    override fun onEditorAction(
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean
    {
        component.onEditorActionListener?.accept(actionId)
        return false
    }
}
