/*
 * Draft for chat messages that never starts from saved content: every existing attachment reads as
 * absent or empty, and video and main-image assets are turned off. Text is trimmed when it is set
 * and returned unchanged at finalize time. The draft is dirty when that text is non-blank or when
 * BaseDraft reports changed attachments.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData

class DraftChat : BaseDraft() {

    override val isDirty: Boolean
        get() = !content.isBlank() || isAttachmentDirty()

    override val existingImage: AssetData
        get() = AssetData()

    override val existingLink: EmbeddedLinkData
        get() = EmbeddedLinkData()

    override val existingFile: AssetData
        get() = AssetData()

    override val existingVideo: AssetData
        get() = AssetData()

    override val hasExistingFile: Boolean
        get() = false

    override val hasExistingImage: Boolean
        get() = false

    override val hasExistingLink: Boolean
        get() = false

    override val hasExistingVideo: Boolean
        get() = false

    override fun finalizeContent(): String = content

    override val supportsVideoAttachment: Boolean
        get() = false

    override fun updateContent(input: String) {
        // Trimming here lets finalizeContent return the stored text as it is, and lets isDirty
        // ignore whitespace-only input.
        content = input.trim()
    }

    override val supportsMainImageAsset: Boolean
        get() = false

    override val imageAssetStyle: String get() = "comment"
}
