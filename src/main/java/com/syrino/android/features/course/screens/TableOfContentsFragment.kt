package com.syrino.android.features.course.screens

import android.os.Bundle
import app.callbacks3.CallbackDispatcher
import app.dispatch7.DispatchConsumer
import app.fragments.actions.MultiCallback
import app.fragments.actions.TwoArgActionRunner
import callbacks.MultiAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

/**
 * The course tab of a flex space: the progress card and the table of contents, with pull to
 * refresh. Members see the interactive list, everyone else the full preview.
 */
class TableOfContentsFragment : DynamicComponentFragment() {

    companion object {
        private const val ARGUMENT_SPACE_ID = "space_id"

        @JvmStatic
        fun createForSpace(space: FlexSpace): TableOfContentsFragment {
            val fragment = TableOfContentsFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putLong(ARGUMENT_SPACE_ID, space.id)
            fragment.arguments = arguments
            return fragment
        }
    }

    /** Looked up on each read, so it is always the session's current copy of the space. */
    val space: FlexSpace
        get() = FlexSpace.get(getArgumentSafe(ARGUMENT_SPACE_ID, -1L))

    var reverseOrder: Boolean = false

    var isLoadComplete: Boolean = false
        private set

    val refreshLayout = TableOfContentsComposite(TableOfContentsModel())

    private val driver: TableOfContentsDriver by lazy {
        TableOfContentsDriver(space.id, refreshLayout)
            .setViewingMode(if (space.isMember) 0 else 2)
            .setBackgroundStyle(TableOfContentsComposite.Companion.BackgroundStyle.LIGHT)
    }

    override fun getPrimarySpaceContext(): FlexSpace = space

    fun getViewModel(): Course<*> = space.courseFeature

    fun refreshModel(): TableOfContentsComposite = refreshLayout

    fun setLoadComplete(complete: Boolean) {
        isLoadComplete = complete
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.grey_8)
        refreshLayout.setOnRefreshListener(CallbackDispatcher(this, 2))

        // The spinner stands in until the course data is in; success and failure both swap it
        // for the contents.
        val placeholder = PlaceholderComponent.darkSpinnerTallPlaceholder()
        addBodyComponent(placeholder)
        getViewModel().fetchSupplementalCourseData(
            this,
            TwoArgActionRunner(this, placeholder, 1),
            DispatchConsumer(this, placeholder, 4)
        )
    }

    fun buildContentComponent(): TableOfContentsComposite {
        driver.populateData()
        return refreshLayout
    }

    fun createReverseOrderComponent(): TableOfContentsComposite = buildContentComponent()

    /**
     * Shows the loaded contents and, for members, tells the server the table of contents was
     * seen (which clears the new-coursework flag).
     */
    fun fetchSubscribeStateAndTOC(rerender: Boolean) {
        MultiAction(MNAction {
            driver.populateData(rerender)
            setLoadComplete(true)
        }, this, 0).run()
    }

    /** The space was fetched again (the app resumed on this tab, the member joined): the contents follow it. */
    override fun onSpaceRefreshed(space: FlexSpace) {
        driver.setViewingMode(if (space.isMember) 0 else 2)
        loadContents(true)
    }

    /** Fetches the course's progress and contents again when forced, then shows them. */
    fun loadContents(force: Boolean) {
        if (!force) {
            fetchSubscribeStateAndTOC(true)
            return
        }
        getViewModel().fetchSupplementalCourseData(
            this,
            MNAction { fetchSubscribeStateAndTOC(true) },
            MultiCallback(this, 4)
        )
    }
}
