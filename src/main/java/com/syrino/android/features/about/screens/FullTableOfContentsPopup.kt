/*
 * Shows a course's full table of contents in a popup, inside a white card under a title bar themed
 * and titled from the course's parent space. The course comes from the "course" argument that
 * createForCourse stores as a Serializable. onSetupComponents builds the title bar, the card with
 * its heading and the contents list, then creates a TableOfContentsDriver on the parent space's
 * id, runs its first load and keeps it in driver. Each onResume asks that driver to reload after a
 * 100 ms delay. The body itself never scrolls, so scroll queries go to the contents list.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsComposite.Companion.BackgroundStyle
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

@StabilityInferred(parameters = 0)
class FullTableOfContentsPopup : FullComponentFragment(), DisableSpaceContext {
    /**
     * Read once, on first access; falls back to Course.EMPTY when the argument is missing.
     */
    private val course: Course<*> by lazy { getArgumentSafe<Course<*>>("course", Course.EMPTY) }

    /**
     * Not cached: every read looks the space up again by course.parentId, so onSetupComponents
     * does several lookups.
     */
    private val parentSpace: FlexSpace
        get() = FlexSpace.get(course.parentId)

    val tableOfContents = TableOfContentsComposite(
        TableOfContentsModel().setSwipeToRefreshEnabled(false)
    )
    private val topBarComponent = TitleComponent(TitleModel())
    /**
     * Stays null until onSetupComponents has run; until then reloadData does nothing.
     */
    private var driver: TableOfContentsDriver? = null
    override fun isPopupNavigation(): Boolean = true

    override fun canBodyScroll(): Boolean = false
    /**
     * -1 asks about scrolling up and 1 about scrolling down; the list is checked before the
     * fragment's own answer.
     */
    override fun canScrollUp(): Boolean = tableOfContents.canScroll(-1) || super.canScrollUp()
    override fun canScrollDown(): Boolean = tableOfContents.canScroll(1) || super.canScrollDown()

    override fun onResume() {
        super.onResume()
        // reloadData works through driver, so a resume before setup is harmless.
        runWithDelay({ reloadData() }, 100L)
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.grey_8)

        with(topBarComponent) {
            (model.configureFor(this@FullTableOfContentsPopup)
                .setColorStyle(100)
                .setThemeContext(parentSpace.theme) as TitleModel)
                .setTitle(parentSpace.name)
            attachToFragment(this@FullTableOfContentsPopup)
        }

        // Members get viewing mode 0 and non-members 20; the value only goes to the driver.
        val viewingMode = if (parentSpace.isMember) {
            0
        } else {
            20
        }

        val contentListCard = ContainerComponent.createCard()
            .withMarginsRes(R.dimen.pixel_8dp)
            .withLeftPaddingRes(R.dimen.pixel_1dp)
            .withTopPaddingRes(R.dimen.pixel_16dp)
            .withRightPaddingRes(R.dimen.pixel_1dp)
            .withBottomPaddingRes(R.dimen.pixel_3dp) as ContainerComponent
        contentListCard.model.setWhiteColor(true)
        // The card's heading is the course's SINGULAR silo text, in text style 2162976.
        contentListCard.addChild(
            TextComponent.create(course.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR), 2162976)
                .withBottomMarginRes(R.dimen.pixel_16dp)
                .withDefaultHorizontalMargins()
        )

        tableOfContents.withTopPaddingRes(R.dimen.pixel_2dp)
        val tocDriver = TableOfContentsDriver(parentSpace.id, tableOfContents)
            .setShowCurrentProgress(false)
            .setBackgroundStyle(BackgroundStyle.LIGHT)
            .setViewingMode(viewingMode)

        addBodyComponent(contentListCard)
        contentListCard.addChild(tableOfContents)

        // The first load passes no argument, while reloadData passes true.
        tocDriver.populateData()
        driver = tocDriver
    }

    /** Fetches the table of contents again (the reader may have moved on in the course meanwhile). */
    private fun reloadData() {
        driver?.populateData(true)
    }

    companion object {
        fun createForCourse(course: Course<*>): FullTableOfContentsPopup {
            val popup = FullTableOfContentsPopup()
            val arguments = popup.arguments ?: Bundle()
            val argumentMap = linkedMapOf<String, Any>("course" to course)
            // The cast throws ClassCastException unless the Course passed in is Serializable.
            for ((key, value) in argumentMap) {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }
}
