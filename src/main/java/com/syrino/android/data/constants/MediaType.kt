/*
 * Builds MNString labels for media type Ints and fills two alert templates with those labels.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The kinds of media one piece of content may hold: 0 image, 1 video, 2 file, 3 gif, 4 link.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3, 4)
annotation class MediaType
{
    companion object
    {
        // Type 0 and any value outside 1 to 4 read as image, e.g. 7 gets
        // R.string.media_type_image.
        fun getExistingMediaTypeText(@MediaType type: Int): MNString = MNString.fromStringRes(when (type)
        {
            1 -> R.string.media_type_video
            2 -> R.string.media_type_file
            3 -> R.string.media_type_gif
            4 -> R.string.media_type_link
            else -> R.string.media_type_image
        })

        // Fills replace_media_title_template with the label of the existing type, e.g. type 1
        // fills it with the video label.
        fun getAlertTitleFromMediaType(@MediaType existingType: Int): MNString =
            MNString.fromStringRes(R.string.replace_media_title_template, getExistingMediaTypeText(existingType))

        // Passes the new type's label first and the already-built existingText second as the
        // template's two arguments; existingText is used as given and not looked up again.
        fun getAlertSubTitleFromMediaType(@MediaType newType: Int, existingText: MNString): MNString =
            MNString.fromStringRes(R.string.replace_media_subtitle_template, getExistingMediaTypeText(newType), existingText)
    }
}
