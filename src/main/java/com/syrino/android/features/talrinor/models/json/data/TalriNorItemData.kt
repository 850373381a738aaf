package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.talrinor.models.data.ItemType

/**
 * One welcome checklist item: a post to read, a space to visit, or a suggestion.
 */
class TalriNorItemData : JsonData() {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("type")
    var type: String = ""

    @SerializedName("completed")
    var completed: Boolean = false

    @SerializedName("post")
    var post: PostData = PostData()

    @SerializedName("flex_space")
    var flexSpace: FlexSpaceTinyData = FlexSpaceTinyData()

    // Read as the fuller form; a plain suggestion is handed out without its space.
    @SerializedName("suggestion")
    private var suggestionData: CustomSuggestionData = CustomSuggestionData()

    val suggestion: SuggestionData
        get() = if (type == ItemType.CUSTOM_ONBOARDING_POINTER.type) suggestionData
        else SuggestionData().also {
            it.id = suggestionData.id
            it.title = suggestionData.title
            it.actionUrl = suggestionData.actionUrl
        }

    fun isPost(): Boolean = type == ItemType.POST.type

    fun isFlexSpace(): Boolean = type == ItemType.SPACE.type

    fun isSuggestion(): Boolean =
        type == ItemType.ONBOARDING_POINTER.type || type == ItemType.CUSTOM_ONBOARDING_POINTER.type

    override fun isEmpty(): Boolean = id.isEmpty()
}
