package com.syrino.android.features.talrinor.components.checklistitem

import android.content.res.ColorStateList
import android.view.View
import app.ui.listeners.ItemClickListener
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A welcome checklist row with its checkbox. Checking the item records the progress on the server
 * (and rolls back if that fails).
 */
abstract class ChecklistItemComponent<C : ChecklistItemComponent<C, M>, M : ChecklistItemModel<M>>(model: M) :
    BaseComponent<C, M>(model) {

    abstract val checklistBinding: ComponentChecklistItemBinding

    private val debouncer = MNDebouncer()

    private var defaultButtonTint: ColorStateList? = null

    override fun onInitializeLayout(view: View) {
        // Taps on the checkbox go through the debouncer, so a double tap checks once.
        checklistBinding.checkbox.setOnClickListener(ItemClickListener(debouncer, this, 1))
        defaultButtonTint = checklistBinding.checkbox.buttonTintList
    }

    override fun onPopulateView() {
        checklistBinding.checkbox.apply {
            visibility = if (model.shouldShowCheckbox) View.VISIBLE else View.GONE
            isChecked = model.isChecked
            if (!model.isChecked) {
                buttonTintList = ColorStateList.valueOf(model.getCheckBoxUnselectedColor().get(context))
            } else {
                buttonTintList = defaultButtonTint
            }
        }
        checklistBinding.spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
    }

    /** Marks the item completed. */
    fun checkItem() {
        model.item.updateProgress(FragmentNavigator.getCurrentFragment(), true)
        model.markDirty()
    }

    open fun onItemClick() {
        checkItem()
    }
}
