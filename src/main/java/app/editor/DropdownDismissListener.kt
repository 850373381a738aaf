/*
 * Clears the dropdown's popup reference when the popup window closes, so the component no longer
 * holds a dismissed window.
 */
package app.editor

import com.syrino.android.ui.components.DropdownComponent

class DropdownDismissListener(
    private val dropdown: DropdownComponent<*>
) : android.widget.PopupWindow.OnDismissListener {
    override fun onDismiss() {
        dropdown.popupWindow = null
    }
}
