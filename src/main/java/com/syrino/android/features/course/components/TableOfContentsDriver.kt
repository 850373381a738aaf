/*
 * Fills a TableOfContentsComposite from the course data of the space with the given spaceId: item
 * count, progress card text, style and listeners, and see-more visibility. The setters only store
 * configuration; it takes effect at the next populateData call, so they must be called first. The
 * course, content and space getters call FlexSpace.get on every access, so each read reflects the
 * space's current data. The driver itself is handed to the pre-render, progress-click and see-more
 * listeners, which read its state through the properties below.
 */
package com.syrino.android.features.course.components

import androidx.annotation.DimenRes
import app.consumers5.DispatchConsumer as SeeMoreClickConsumer
import app.dispatch.MultiStepCallback
import app.quanezo.TocActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.components.TableOfContentsComposite.Companion.BackgroundStyle
import kotlin.jvm.internal.Ref

class TableOfContentsDriver(val spaceId: Long,
                            private val tableOfContentsComposite: TableOfContentsComposite) {

    companion object {
        @DimenRes val SECTION_SPACING_RES = R.dimen.pixel_2dp
    }

    /**
     * Read only through TableOfContentsViewingMode's isFull, isAnyPartial and isAnyPreview checks.
     */
    var viewingMode: Int = 0
    private var backgroundStyle: Int = 0
    var hasPendingUpdate: Boolean = false
    /**
     * Starts as true; populateData passes it to both the item count and the composite's model so
     * list size and row layout agree.
     */
    private var showCurrentProgress: Boolean = true
    private var removeLastItemBottomMargin: Boolean = false

    val course2 get() = flexSpace2.courseFeature
    val courseContent2 get() = course2.courseContent
    val flexSpace2 get() = FlexSpace.get(spaceId)
    val isFullViewingMode: Boolean get() = TableOfContentsViewingMode.isFull(viewingMode)

    // The names the lambda classes read these by.
    val course get() = course2
    val courseFeature get() = course2
    val courseFeature2 get() = course2
    val space get() = flexSpace2
    val flexSpace get() = flexSpace2
    val themeSource get() = flexSpace2
    val contents get() = courseContent2
    fun courseContent() = courseContent2
    val listModel get() = tableOfContentsComposite
    val listComponent get() = tableOfContentsComposite
    val showAllItems get() = showCurrentProgress
    val trimLastMargin get() = removeLastItemBottomMargin
    /** Rows react to taps (expansion, progress marks) outside the preview modes. */
    val isInteractive: Boolean get() = !TableOfContentsViewingMode.isAnyPreview(viewingMode)
    var isToggling: Boolean = false
    /**
     * isUpdating and isLoading both delegate to hasPendingUpdate, so writing any of the three
     * changes all three.
     */
    var isUpdating: Boolean by this::hasPendingUpdate
    var isLoading: Boolean by this::hasPendingUpdate

    /**
     * Without rerender the composite's model is only updated, and the caller must render it.
     */
    fun populateData(rerender: Boolean = false) {
        tableOfContentsComposite.setBackgroundStyle(backgroundStyle)
            .setOnItemPreRenderListener(TocActionDispatcher(this, 0))

        // The count depends on the viewing mode and on whether progress is shown.
        tableOfContentsComposite.model.itemCount = courseContent2.totalNumberOfItemsToDisplay(viewingMode, showCurrentProgress)

        val imageUrl = course2.currentPostImageUrl
        var title = MNString.fromString(course2.currentPostContextTitle)
        var subTitle = MNString.fromString(course2.currentPostTitle)
        val progress = course2.overallCourseProgress
        val hasVideo = course2.currentPostVideoFlag

        // A shared holder rather than a plain Boolean: the same object goes to the click callback
        // below, so the callback sees the value settled by the branches.
        val hasRightIconArrow = Ref.BooleanRef()
        hasRightIconArrow.element = true
        val progressButtonState: Int

        // This check runs before completion, so a missing overview id or empty current post shows
        // "coming soon" even for a completed course.
        val isCourseEpisodeUploadInProgress = !flexSpace2.courseFeature.hasOverviewId || course2.isCurrentPostEmpty

        // The progress button state is 2 for coming soon, 1 for completed and 0 otherwise; both
        // special states drop the right arrow.
        if(isCourseEpisodeUploadInProgress) {
            title = MNString.fromStringRes(R.string.coming_soon)
            subTitle = MNString.fromStringRes(R.string.notify_as_soon_material_available_template)
            hasRightIconArrow.element = false
            progressButtonState = 2
        }  else {
            if (course2.isCourseCompleted) {
                val lessonString = course2.getLessonSiloPart(SiloData.SiloPart.SINGULAR)
                title = MNString.fromStringRes(R.string.you_completed_every_lesson_template, lessonString)
                subTitle = MNString.fromStringRes(R.string.notify_you_when_more_material_available_template)
                hasRightIconArrow.element = false
                progressButtonState = 1
            } else {
                progressButtonState = 0
            }
        }

        tableOfContentsComposite.model.showCurrentProgress = showCurrentProgress
        tableOfContentsComposite.setProgressButtonStyle(progressButtonState)

        tableOfContentsComposite.setProgressButtonClickListener(MultiStepCallback(hasRightIconArrow, this, 1))

        // The arrow is set or cleared explicitly each time, so a repeat call never keeps an
        // earlier arrow.
        tableOfContentsComposite.progressButtonModel.apply {
            this.imageUrl = imageUrl
            this.title = title
            this.subTitle = subTitle
            this.progress = progress
            this.hasVideoIcon = hasVideo
            if (hasRightIconArrow.element) this.setRightIconArrow()
            else this.clearRightIcon()
        }

        // Outside partial modes showSeeMore is forced false, so a mode change does not leave the
        // button from an earlier population.
        if (TableOfContentsViewingMode.isAnyPartial(viewingMode)) {
            tableOfContentsComposite.setSeeMoreClickListener(SeeMoreClickConsumer(this, 3))
            tableOfContentsComposite.model.showSeeMore = courseContent2.shouldDisplaySeeMoreInPartialView()
        } else {
            tableOfContentsComposite.model.showSeeMore = false
        }

        // Rendering comes last, after every model field and listener above is set.
        if (rerender) tableOfContentsComposite.renderAndPopulate()
    }

    fun setBackgroundStyle(@BackgroundStyle style: Int): TableOfContentsDriver {
        backgroundStyle = style
        return this
    }

    fun setLastItemRemoveBottomMargin(removeMargin: Boolean): TableOfContentsDriver {
        this.removeLastItemBottomMargin = removeMargin
        return this
    }

    fun setShowCurrentProgress(showCurrentProgress: Boolean): TableOfContentsDriver {
        this.showCurrentProgress = showCurrentProgress
        return this
    }

    fun setViewingMode(mode: Int): TableOfContentsDriver {
        this.viewingMode = mode
        return this
    }
}
