package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * A prompt in the feed: a profile step to complete, an invitation or an advertisement.
 */
class PromptData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    /** "profile", "face_explorer", "advertisement", "live_spaces" and so on. */
    @SerializedName("type")
    var type: String = ""

    /** For profile prompts, the profile item: "avatar", "notifications", "bio", "segment", ... */
    @SerializedName("item")
    var item: String = ""

    @SerializedName("item_type_text")
    var itemTypeText: String = ""

    /** "small" or "large". */
    @SerializedName("size")
    var size: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("text")
    var text: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("title_color")
    var titleColorString: String = ""

    @SerializedName("text_color")
    var textColorString: String = ""

    @SerializedName("is_completed")
    var completed: Boolean = false

    @SerializedName("advertisement_id")
    @JvmField
    var advertisementId: String = ""

    @SerializedName("invite_title")
    var inviteTitle: String = ""

    @SerializedName("invite_description")
    var inviteDescription: String = ""

    @SerializedName("items")
    var items: List<PromptItemData> = ArrayList()

    /** The members a face-explorer prompt shows. */
    @SerializedName("users")
    var users: List<MemberData> = ArrayList()

    /** When the prompt last came into view, in server time; 0 while out of view. */
    @Transient
    private var startImpressionTime: Long = 0L

    /** How long the prompt was last in view, in milliseconds. */
    @Transient
    private var impressionDelta: Long = 0L

    val titleColor: MNColor
        get() = MNColor.fromString(titleColorString)

    val textColor: MNColor
        get() = MNColor.fromString(textColorString)

    fun isLargeSize(): Boolean = size == "large"

    fun isCompleted(): Boolean = completed

    fun isAnyType(vararg types: String): Boolean = types.contains(type)

    /**
     * The title, or the item's name when the prompt has no title.
     */
    fun getTitleWithFallback(): MNString = MNString.fromString(title.ifBlank { itemTypeText })

    fun setStartImpressionTime(time: Long)
    {
        startImpressionTime = time
    }

    /**
     * Ends the current impression; its length is kept for [getImpressionDelta].
     */
    fun setEndImpression()
    {
        if (startImpressionTime > 0L)
        {
            impressionDelta = com.syrino.android.app.time.TimeKeeper.getInstance().serverTimeMillis - startImpressionTime
        }
        startImpressionTime = 0L
    }

    fun getImpressionDelta(): Long = impressionDelta

    override fun isEmpty(): Boolean = id.isBlank()

    // The same checks as properties, for the callers that read them that way.
    @get:JvmName("isCompletedValue") val isCompleted: Boolean get() = isCompleted()
}
