/*
 * Shows a course's overall progress as a templated line of text and a bar inside a white card.
 * Setup sets the margins and adds only the card; each populate empties the card and adds the text
 * and bar again with fresh values. refresh either just redraws or fetches the course data. A fetch
 * first marks the model busy, and on failure marks it idle before showing the error dialog.
 */
package com.syrino.android.features.feed.components

import app.actions4.ComponentAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * A card with the user's overall progress in a course ("x% complete" and a bar). A refresh fetches
 * the progress again; the card shows it busy meanwhile.
 */
class CourseProgressCardComponent(model: CourseProgressCardModel) :
    BaseCompositeComponent<CourseProgressCardComponent, CourseProgressCardModel>(model) {

    private val card = ContainerComponent.createWhiteCard()
    private val progressText = TextComponent(TextModel())
    private val progressBar = ProgressBarComponent(ProgressBarModel())

    override fun onSetupComponents() {
        progressText.withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp)
        progressBar.withDefaultHorizontalMargins().withVerticalMarginRes(R.dimen.pixel_8dp)
        addComponent(card)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Clearing the card first stops repeated populates from adding the text and the bar a
        // second time.
        card.clearChildren()
        val progress = model.course.overallCourseProgress
        progressText.model.setText(viewContext.getString(R.string.member_progress_template, progress.toString()))
        progressBar.model.currentProgress = progress
        // The bar's model is marked dirty so that the new progress value gets drawn.
        progressBar.model.markDirty()
        card.addChild(progressText)
        card.addChild(progressBar)
    }

    /** Fetches the course's progress again when [fetch], then shows it. */
    fun refresh(fetch: Boolean) {
        // Without a fetch, the course data already held is simply drawn again.
        if (!fetch) {
            renderAndPopulate()
            return
        }
        setLoading(true)
        // ComponentAction handles the answer; the failure consumer ends the loading state before
        // the error shows.
        model.course.fetchSupplementalCourseData(FragmentNavigator.getCurrentFragment(), ComponentAction(this, 4),
            MNConsumer {
                setLoading(false)
                DialogUtil.showError(it)
            })
    }

    fun setLoading(loading: Boolean) {
        // Only going idle redraws, so the card then reflects whatever course data the model holds;
        // going busy redraws nothing.
        if (loading) model.markBusy() else {
            model.markIdle()
            renderAndPopulate()
        }
    }
}
