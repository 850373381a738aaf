package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Badges laid out in a flow. With paging, the first page shows firstPageSize badges and each
 * "see more" adds perPage more, up to maxShown; past that a "see all" badge hands over to the
 * seeAllHandler.
 */
class BadgeFlowModel : BaseComponentModel<BadgeFlowModel>()
{
    companion object
    {
        @JvmStatic
        fun create(vararg badges: BadgeModel): BadgeFlowModel = BadgeFlowModel().apply {
            this.badges = badges.toList()
            firstPageSize = badges.size
            maxShown = badges.size
        }

        @JvmStatic
        fun create(
            page: Int,
            perPage: Int,
            firstPageSize: Int,
            maxShown: Int,
            seeAllHandler: MNAction,
            vararg badges: BadgeModel
        ): BadgeFlowModel = BadgeFlowModel().apply {
            this.badges = badges.toList()
            this.page = page
            this.perPage = perPage
            this.firstPageSize = firstPageSize
            this.maxShown = maxShown
            this.seeAllHandler = seeAllHandler
        }
    }

    var badges: List<BadgeModel> = emptyList()
        private set

    /**
     * How many pages past the first are shown.
     */
    var page: Int = 0
        private set

    private var perPage = 0
    private var firstPageSize = 0
    private var maxShown = 0

    var seeAllHandler: MNAction = MNAction { }
        private set

    /**
     * Shows one more page of badges.
     */
    val showMoreHandler: MNAction = MNAction {
        page++
        markDirty()
    }

    /** Moves on by one page of badges (the component shows it on its next render). */
    fun nextPage() {
        page++
    }

    val countBadgesDisplayed: Int
        get() = minOf(badges.size, maxShown, firstPageSize + page * perPage).coerceAtLeast(0)

    val isShowMore: Boolean
        get() = countBadgesDisplayed < minOf(badges.size, maxShown)

    val isSeeAll: Boolean
        get() = !isShowMore && badges.size > countBadgesDisplayed
}
