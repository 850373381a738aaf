/*
 * Presents a feed post with its main image shown either cropped inline or as a background, plus
 * attachments, an embedded link and question labelling. The image is cropped only when its aspect
 * ratio lies between the AppConfig minimum and maximum; otherwise it becomes the background and
 * the contrast style switches to 1. A tag of type "Question" relabels the post type.
 */
package com.syrino.android.features.feed.models

import android.content.Context
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.between
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.images.ImgUtil

class MiveRoCard(feedData: FeedData) : PostCard(feedData)
{
    override val canCurrentUserEdit: Boolean get() = isHostOrModeratorOrCreator()

    override val contrastStyle: Int get()
    {
        return if (hasBackgroundImage)
            1
        else
            super.contrastStyle
    }

    override val postTypeFriendly: MNString get()
        = if(hasQuestionTag)
            MNString.fromStringRes(R.string.question)
        else
            super.postTypeFriendly

    override val postTypePluralFriendly: MNString get()
        = if(hasQuestionTag)
            MNString.fromStringRes(R.string.questions)
        else
            super.postTypePluralFriendly

    /**
     * First tag typed "Question", or Tag.empty() when there is none; hasQuestionTag applies the
     * same test.
     */
    val questionTag : Tag
        get() = tags.firstOrNull { it.type == "Question" } ?: Tag.empty()

    /**
     * Width is the screen width less the margin dimen on both sides, e.g. a 1080 px screen with a
     * 60 px margin gives 960 px; Config derives the height from that width and the image's aspect
     * ratio.
     */
    fun getCroppedImageHeight(context : Context): Int
    {
        val imageWidth = Config.getScreenWidth() - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES)*2
        return Config.getHeightFromRatio(imageWidth, post.mainImageAspectRatio)
    }

    /**
     * Uses the same width as getCroppedImageHeight and returns an empty string when the image is
     * not cropped.
     */
    fun getCroppedImageUrl(context: Context): String = if(hasCroppedImage) ImgUtil.generateImagePath(
        post.mainImageUrl,
        Config.getScreenWidth() - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES)*2,
            getCroppedImageHeight(context),
            ImageFitType.FIT_CROP) else String.empty()
    val firstFileAttachment: AssetData get() = if (hasFileAttachment) files.first() else AssetData()
    val hasFileAttachment: Boolean get() = files.isNotEmpty()
    val files: List<AssetData> get() = post.files
    val embeddedLink: EmbeddedLinkData get() = post.embeddedLink
    val hasEmbeddedLink: Boolean get() = embeddedLink.isNotEmpty
    /**
     * With a main image, exactly one of hasBackgroundImage and hasCroppedImage is true; without
     * one, both are false.
     */
    val hasBackgroundImage: Boolean get() = hasMainImage && !hasCroppedImage
    val hasCroppedImage: Boolean
        get()
        {
            return hasMainImage && post.mainImageAspectRatio.between(
                AppConfig.getMinimumImageCroppingAspectRatio(),
                AppConfig.getMaximumImageCroppingAspectRatio())
        }

    val hasQuestionTag: Boolean
        get()
        {
            val questionTag = tags.firstOrNull {
                it.type == "Question"
            }

            return questionTag != null
        }

    /**
     * A fixed 2048 by 2048 crop, or an empty string without a main image.
     */
    fun getLargeScaleImageUrl(): String = if(hasMainImage) ImgUtil.generateImagePath(
        post.mainImageUrl,
        2048,
        2048,
        ImageFitType.FIT_CROP) else String.empty()

    companion object
    {
        @DimenRes
        const val CROPPED_IMAGE_SIDE_MARGINS_RES: Int = R.dimen.pixel_20dp

        fun empty() = MiveRoCard(FeedData())
    }
}
