/*
 * Holds the onboarding footer's state and click handlers for OnboardingFooterComponent. Most
 * fields are plain vars with no side effect; only markNextButtonBusy and markNextButtonIdle call
 * markDirty themselves. Each signal method runs its handler only while the matching enabled flag
 * is true, and does nothing if no handler is set. Progress is kept as a Progress value computed
 * from a step count, and the animation callback lets the model ask the view to fade the retry
 * area.
 */
package com.syrino.android.features.onboarding.component

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.models.constants.Progress
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class OnboardingFooterModel : BaseComponentModel<OnboardingFooterModel>() {

    /**
     * Progress.NONE means no progress. hasProgress is true for any value above it.
     */
    private var progress = Progress.NONE

    var isBackButtonVisible = true
    var isBackButtonEnabled = true

    var isActionButtonShown = false
    var isActionButtonEnabled = true
    var isActionButtonBusy = false
    var isActionButtonShowingRetry = false

    var actionButtonText: MNString = MNString.EMPTY

    var isNextButtonVisible = true
    var isNextButtonEnabled = true
    var nextButtonText: MNString = MNString.fromStringRes(R.string.next)
    var isNextButtonBusy = false

    private var onBackClickHandler: MNConsumer<OnboardingFooterModel>? = null
    private var onActionClickHandler: MNConsumer<OnboardingFooterModel>? = null
    private var onNextClickHandler: MNConsumer<OnboardingFooterModel>? = null
    private var onAnimateActionButton: MNConsumer<Boolean>? = null

    val hasProgress get() = progress > Progress.NONE
    /**
     * Returned unchanged; the footer assigns it directly as the progress bar value.
     */
    val progressPercentage get() = progress
    /**
     * Whitespace-only text counts as blank, so a shown button with text "  " is not showable and
     * never fades in.
     */
    val isActionButtonShowable get() = isActionButtonShown && actionButtonText.isNotBlank()

    fun setOnBackClickHandler(handler: MNConsumer<OnboardingFooterModel>?) {
        onBackClickHandler = handler
    }

    fun setOnActionClickHandler(handler: MNConsumer<OnboardingFooterModel>?) {
        onActionClickHandler = handler
    }

    fun setOnNextClickHandler(handler: MNConsumer<OnboardingFooterModel>?) {
        onNextClickHandler = handler
    }

    fun setOnAnimateActionButton(callback: MNConsumer<Boolean>) {
        onAnimateActionButton = callback
    }

    fun setProgress(step: Int, totalSteps: Int) {
        // Replaces any previous progress with the value computed from step over totalSteps;
        // clearProgress sets it back to NONE.
        progress = Progress.computeFromFraction(step, totalSteps)
    }

    fun clearProgress() {
        progress = Progress.NONE
    }

    /**
     * Like the other next-text setters, this changes only the text and does not call markDirty.
     */
    fun setNextButtonAsFindYours() {
        nextButtonText = fromStringRes(R.string.find_yours)
    }

    fun setNextButtonAsNext() {
        nextButtonText = fromStringRes(R.string.next)
    }

    fun setNextButtonAsSend() {
        nextButtonText = fromStringRes(R.string.send)
    }

    fun setNextButtonAsFinish() {
        nextButtonText = fromStringRes(R.string.finish)
    }

    fun setNextButtonAsSkip() {
        nextButtonText = fromStringRes(R.string.skip)
    }

    fun markNextButtonBusy() {
        isNextButtonBusy = true
        this.markDirty()
    }

    fun markNextButtonIdle() {
        isNextButtonBusy = false
        this.markDirty()
    }

    /**
     * Signal that the action button has been clicked
     */
    fun signalActionButtonClicked() {
        if (isActionButtonEnabled) {
            onActionClickHandler?.accept(this)
        }
    }

    /**
     * Signal that the back button has been clicked
     */
    fun signalBackButtonClicked() {
        if (isBackButtonEnabled) {
            // Uses acceptThrows, while the action and next signals call accept.
            onBackClickHandler?.acceptThrows(this)
        }
    }

    /**
     * Signal that the next button has been clicked
     */
    fun signalNextButtonClicked() {
        if (isNextButtonEnabled) {
            onNextClickHandler?.accept(this)
        }
    }

    /**
     * Runs the action button animation callback with `true`
     */
    fun fadeInActionButton() {
        // Has no effect until the footer component has registered its callback through
        // setOnAnimateActionButton.
        onAnimateActionButton?.accept(true)
    }
}
