/*
 * Holds the state of one paging row (count, style, depth and direction), which
 * CommentPagerComponent reads in its populate and render steps. Each setter returns this, so
 * values can be chained while the row is built.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CommentPagerModel : BaseComponentModel<CommentPagerModel>()
{
    private var count: Int = 0

    private var style: Int = 0
    private var depth: Int = 0
    /**
     * Defaults to 1, which the component shows as "more" rather than "previous".
     */
    private var direction: Int = 1

    /**
     * Recomputed through StringUtil.minifyNumber on every read, so it always matches the current
     * count.
     */
    val friendlyCount: String
        get() = StringUtil.minifyNumber(count)

    fun getCount() = this.count

    fun getDepth() = this.depth

    fun getDirection() = this.direction

    fun getStyle() = this.style

    fun setCount(count: Int): CommentPagerModel
    {
        this.count = count

        return this
    }

    fun setDepth(depth: Int): CommentPagerModel
    {
        this.depth = depth

        return this
    }

    fun setDirection(direction: Int): CommentPagerModel
    {
        this.direction = direction

        return this
    }

    fun setStyle(style: Int): CommentPagerModel
    {
        this.style = style

        return this
    }
}
