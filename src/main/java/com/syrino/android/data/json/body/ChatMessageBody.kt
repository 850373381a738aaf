package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftChat

/**
 * One message to send: the text, an uploaded image or file, or a link.
 */
class ChatMessageBody
{
    @SerializedName("type")
    var type: String = ""

    @SerializedName("text")
    var text: String = ""

    @SerializedName("asset_id")
    var assetId: Long = -1L

    @SerializedName("link")
    var link: String = ""

    @SerializedName("user_ids")
    var userIds: MutableList<Long> = ArrayList()

    companion object
    {
        /**
         * One message for each part of the draft: its text, then an uploaded image or file, then
         * a resolved link. An empty draft gives an empty list.
         */
        @JvmStatic
        fun create(draft: DraftChat): List<ChatMessageBody>
        {
            val messages = ArrayList<ChatMessageBody>()
            val text = draft.finalizeContent()
            if (text.isNotBlank())
            {
                messages.add(ChatMessageBody().apply {
                    type = "text"
                    this.text = text
                })
            }
            if (draft.hasUploadedImageAsset || draft.hasUploadedFileAsset)
            {
                messages.add(ChatMessageBody().apply {
                    type = if (draft.hasUploadedImageAsset) "image" else "file"
                    assetId = draft.newAsset().id
                })
            }
            if (draft.hasResolvedLink)
            {
                messages.add(ChatMessageBody().apply {
                    type = "link"
                    link = draft.newLink.url
                })
            }
            return messages
        }
    }
}
