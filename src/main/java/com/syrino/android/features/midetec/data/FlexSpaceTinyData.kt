/*
 * Holds a space's short form as Gson fills it, and answers feature-flag checks from its
 * enabled_features map. The theme color is kept as the raw string from the JSON. The color
 * property parses that string on every read, so after updateColor replaces it, the next read
 * returns the new color.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.getOrFalse

/**
 * The short form of a space, as collections list it: enough to show it in the drawer and open it.
 */
class FlexSpaceTinyData : JsonData(), FeatureFlagContainer {
    @SerializedName("id") var id: Long = -1L
    @SerializedName("collection_id") var collectionId: Long = -1L
    @SerializedName("position") var position: Int = 0
    @SerializedName("privacy") var privacy: String = ""
    @SerializedName("updated_at") var updatedAt: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("is_member") var isMember: Boolean = false
    @SerializedName("avatar_url") var avatarUrl: String = ""
    @SerializedName("dark_avatar_url") var darkAvatarUrl: String = ""
    @SerializedName("enabled_features") var enabledFeatures: MutableMap<String, Boolean> = HashMap()
    /**
     * The raw color text; parsing waits until color is read.
     */
    @SerializedName("color") var colorString: String = ""

    /** The space's theme color. */
    val color: MNColor get() = MNColor.fromString(colorString)

    fun updateColor(color: String) {
        colorString = color
    }

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = enabledFeatures.getOrFalse(featureFlag)

    /**
     * An id below zero, such as the default -1, marks an instance the JSON gave no id.
     */
    override fun isEmpty(): Boolean = id < 0L
}
