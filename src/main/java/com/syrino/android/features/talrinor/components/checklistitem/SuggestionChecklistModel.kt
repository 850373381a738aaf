/*
 * Adapts a SuggestionData for the checklist row. The avatar comes only from a custom suggestion's
 * flex space, while the title comes from any suggestion. The checkbox is shown by default, with
 * grey as its unselected colour.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.features.talrinor.models.json.data.SuggestionData

class SuggestionChecklistModel : ChecklistItemModel<SuggestionChecklistModel>() {
    var suggestion: SuggestionData = SuggestionData()
    override var shouldShowCheckbox: Boolean = true

    override fun getCheckBoxUnselectedColor(): MNColor = MNColor.grey_4

    override fun getSpinnerColor(): Int = 1

    val flexSpace: FlexSpaceTinyData
        get() = (suggestion as? CustomSuggestionData)?.flexSpace ?: FlexSpaceTinyData()

    val hasImageUrl: Boolean get() = !getImageUrl().isBlank()
    fun getImageUrl(): String = flexSpace.avatarUrl
    fun getTitle(): String = suggestion.title
}
