/*
 * Handles a tap on the row at a fixed index by selecting that entry, notifying the listener,
 * closing the popup and re-rendering the dropdown.
 */
package app.editor

import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel

class DropdownItemClickListener(
    private val dropdown: DropdownComponent<*>,
    private val index: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // The index is captured when the row is built, so it must still be valid in the model's
        // entries when the tap arrives.
        val selectedItem = (dropdown.getModel() as DropdownModel<Any?>).entries[index]
        (dropdown.getModel() as DropdownModel<Any?>).setSelectedItem(selectedItem)
        (dropdown.getModel() as DropdownModel<Any?>).getSelectedItemListener()?.accept(selectedItem)
        // The listener has already run before the popup closes, and rendering comes last so it
        // reflects the newly set selection.
        dropdown.closeDropdown()
        dropdown.renderAndPopulate()
    }
}
