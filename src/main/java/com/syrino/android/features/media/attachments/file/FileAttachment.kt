/*
 * Holds what the UI needs to show one attached file: its asset id, name, URL, icon color and
 * subtitle. The companion builds it from an AssetData or from a Comment's first file, and converts
 * it back to an AssetData. A fresh instance has id -1, empty strings and the tap-to-download
 * subtitle.
 */
package com.syrino.android.features.media.attachments.file

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import timber.log.Timber

class FileAttachment: BaseAttachment() {

    var assetId: Long = -1
    var fileName: String = String.empty()
    var fileUrl: String = String.empty()
    /**
     * Read from the current network's theme once, when the instance is built, so later theme
     * changes do not reach existing attachments.
     */
    var iconColor: MNColor = Network.current().theme.buttonColor
    /**
     * Renames the generated property setter on the JVM, because it would otherwise share the
     * signature setSubtitle(MNString) with the fluent setter below.
     */
    @set:JvmName("assignSubtitle")
    var subtitle = MNString.fromStringRes(R.string.tap_to_download_uppercase)

    fun setSubtitle(subtitle: MNString): FileAttachment = apply { this.subtitle = subtitle }

    companion object {

        fun empty() = FileAttachment()

        fun create(assetData: AssetData) = FileAttachment().apply {
            assetId = assetData.id
            fileName = assetData.name
            fileUrl = assetData.assetUrl
        }

        /**
         * Only the first file of the comment is used; with no files it logs an error and returns
         * an empty attachment whose assetId is -1.
         */
        fun create(comment: Comment): FileAttachment {
            val assetData = comment.files.firstOrNull()
            return if (assetData != null) {
                create(assetData)
            } else {
                empty().also {
                    Timber.e("Attempting to create a File Attachment from a comment with no files attached.")
                }
            }
        }

        /**
         * Copies only id, name and URL, so iconColor and subtitle do not survive a round trip
         * through AssetData.
         */
        fun asAssetData(fileAttachment: FileAttachment) = AssetData().also {
            it.id = fileAttachment.assetId
            it.name = fileAttachment.fileName
            it.assetUrl = fileAttachment.fileUrl
        }
    }
}
