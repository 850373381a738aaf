package com.syrino.android.features.feed.models

import android.content.Context
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.json.FeedData
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.features.feed.cards.post.course.CourseItemCard

/**
 * A card for a long-form post: an article, a space page or an introduction. Course overviews,
 * sections and lessons are articles too, with their own card.
 */
open class ArticleCard(feedData: FeedData) : PostCard(feedData) {

    /** The article's body as plain text, for the excerpt in the feed. */
    val articleSimpleText: String
        get() = HtmlCompat.fromHtml(post.text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

    /** The article's body as HTML, for the web view of the detail. */
    fun getArticleFullText(context: Context): String = post.text

    /** The header image cropped to the screen's width and the card's header height. */
    fun getHeaderImageUrl(context: Context): String = ImgUtil.generateImagePath(
        post.mainImageUrl,
        context.resources.displayMetrics.widthPixels,
        context.resources.getDimensionPixelSize(R.dimen.article_bg_image_height),
        ImageFitType.FIT_CROP)

    companion object {
        @JvmStatic
        fun create(feedItem: FeedData): ArticleCard =
            if (feedItem.post.promptType.startsWith("course_")) CourseItemCard(feedItem) else ArticleCard(feedItem)
    }
}
