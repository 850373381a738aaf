package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A row of the welcome checklist: the item it stands for and how a completed item looks (faded
 * and struck through).
 */
abstract class ChecklistItemModel<T> : BaseComponentModel<T>() {
    var item: TalriNorItem = TalriNorItem(TalriNorItemData())

    open var shouldShowCheckbox: Boolean = false

    val isChecked: Boolean
        get() = item.completed

    val shouldStrikethrough: Boolean
        get() = isChecked

    val alphaFactor: Float
        get() = if (isChecked) CHECKED_ALPHA else 1f

    open fun getSpinnerColor(): Int = 0

    open fun getCheckBoxUnselectedColor(): MNColor = MNColor.grey_4

    companion object {
        const val CHECKED_ALPHA = 0.5f
    }
}
