package com.syrino.android.features.course.data

import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData

/**
 * A course's table of contents: the top-level posts (overview, sections, lessons) with their
 * children, and the expansion state of each. Rows are the posts in depth-first order; in the
 * interactive (non-preview) modes a child shows only while its parent is expanded, and the
 * partial modes show the first PARTIAL_VIEW_POST_COUNT top-level posts.
 */
class CourseContent(items: List<CourseContentTinyData>) {

    companion object {
        const val PARTIAL_VIEW_POST_COUNT = 3
    }

    /** The rows added (isAddition) or removed by an expansion toggle, by visible row position. */
    class AnimationResult(val isAddition: Boolean, val positionRange: IntRange)

    val posts: List<CourseContentTinyData> = items

    val topLevelItems: List<CourseContentTinyData> get() = posts

    val flatItemsList: List<CourseContentTinyData> get() = flatten(posts)

    init {
        posts.forEach { updateChildVisibility(it, true) }
    }

    fun getChildren(postId: Long): List<CourseContentTinyData> = find(postId)?.children ?: emptyList()

    fun getPostChildren(parentId: Long): List<CourseContentTinyData> = getChildren(parentId)

    fun isLocked(postId: Long): Boolean = find(postId)?.locked ?: false

    fun isPreviewEnabled(postId: Long): Boolean = find(postId)?.previewEnabled ?: false

    fun getUnlockDate(postId: Long): String? = find(postId)?.unlockDate

    /** An empty course still shows one "coming soon" row unless the progress card stands in. */
    fun totalNumberOfItemsToDisplay(viewingMode: Int, showCurrentProgress: Boolean): Int {
        val count = displayedItems(viewingMode).size
        return if (count == 0 && !showCurrentProgress) 1 else count
    }

    fun shouldDisplaySeeMoreInPartialView(): Boolean = posts.size > PARTIAL_VIEW_POST_COUNT

    /** The last row of a partial view fades out when more posts follow it. */
    fun shouldDisplaySeeMoreForItem(postId: Long): Boolean =
        shouldDisplaySeeMoreInPartialView() &&
            (displayedItems(1).lastOrNull()?.id == postId || displayedItems(3).lastOrNull()?.id == postId)

    fun isLastDisplayedItem(viewingMode: Int, postId: Long, showCurrentProgress: Boolean): Boolean {
        val items = displayedItems(viewingMode)
        if (items.isEmpty() && !showCurrentProgress) return false
        return items.lastOrNull()?.id == postId
    }

    /** An expanded row sits flush on its first child. */
    fun shouldHaveBottomMargin(postId: Long): Boolean {
        val item = find(postId) ?: return true
        return !(item.hasChildren() && item.isExpanded())
    }

    /**
     * Expands or collapses the item; its descendants that follow from the new state show or hide,
     * and the result names their visible row positions (right below the item).
     */
    fun toggleExpansion(item: CourseContentTinyData): AnimationResult {
        val before = flatItemsList.count { it.isVisible() }
        item.expanded = !item.expanded
        updateChildVisibility(item, item.isVisible())
        val after = flatItemsList.count { it.isVisible() }
        val start = flatItemsList.filter { it.isVisible() }.indexOfFirst { it.id == item.id } + 1
        val changed = Math.abs(after - before)
        return AnimationResult(item.expanded, start until start + changed)
    }

    private fun displayedItems(viewingMode: Int): List<CourseContentTinyData> {
        val interactive = !TableOfContentsViewingMode.isAnyPreview(viewingMode)
        val shown = if (TableOfContentsViewingMode.isAnyPartial(viewingMode)) posts.take(PARTIAL_VIEW_POST_COUNT) else posts
        return flatten(shown).filter { !interactive || it.isVisible() }
    }

    private fun updateChildVisibility(item: CourseContentTinyData, parentVisible: Boolean) {
        item.children.forEach {
            it.visible = parentVisible && item.expanded
            updateChildVisibility(it, it.visible)
        }
    }

    private fun find(postId: Long): CourseContentTinyData? = flatItemsList.firstOrNull { it.id == postId }

    private fun flatten(items: List<CourseContentTinyData>): List<CourseContentTinyData> =
        items.flatMap { listOf(it) + flatten(it.children) }
}
