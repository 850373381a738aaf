package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

/**
 * A suggestion that the hosts made for one of their spaces.
 */
class CustomSuggestionData : SuggestionData() {
    @SerializedName("flex_space")
    var flexSpace: FlexSpaceTinyData = FlexSpaceTinyData()
}
