/*
 * Builds a centred spinner and check mark in code and switches between them from the model's
 * state. createView supplies a FrameLayout root when none exists, onInitializeLayout adds both
 * views at zero size, and onRenderLayout gives them their dp size and theme tint. onPopulateView
 * then sets visibility by state, and TRANSITIONING runs a two-step fade. A flag shared by
 * onPopulateView and startTransition keeps repeated renders from restarting that fade.
 */
package com.syrino.android.app.component.fancyspinner

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.ui.spinner.MarkEnteredCheckedLambda
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A spinner in the theme's button colour, centred, that turns into a check mark: when the model
 * enters TRANSITIONING the spinner fades out and the check mark fades in, then the model is marked
 * CHECKED (app.ui.spinner.MarkEnteredCheckedLambda).
 */
open class FancySpinnerComponent(model: FancySpinnerModel) : BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model)
{
    lateinit var spinner: ProgressBar
        private set
    lateinit var checkMark: ImageView
        private set

    /**
     * Set when the fade starts so repeated populates in TRANSITIONING do not restart it; IDLE and
     * SPINNING clear it.
     */
    private var transitionStarted = false

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // An existing root is kept; the FrameLayout is made only when there is none, before the
        // base class uses it.
        if (!hasRootView())
        {
            rootView = FrameLayout(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        // A root that is not a FrameLayout must be a ViewGroup, which gets a FrameLayout appended.
        val frame = rootView as? FrameLayout
            ?: FrameLayout(rootView.context).also { (rootView as ViewGroup).addView(it) }
        spinner = ProgressBar(frame.context).apply { isIndeterminate = true }
        checkMark = ImageView(frame.context).apply {
            setImageResource(R.drawable.check_32)
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }
        // Zero size until onRenderLayout sets the real one.
        frame.addView(spinner, FrameLayout.LayoutParams(0, 0, Gravity.CENTER))
        frame.addView(checkMark, FrameLayout.LayoutParams(0, 0, Gravity.CENTER))
    }

    override fun onRenderLayout()
    {
        // Converts model.size from dp, e.g. 48 dp at density 2.0 gives 96 px; toInt truncates any
        // fraction.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, model.size.toFloat(), viewContext.resources.displayMetrics).toInt()
        for (view in listOf(spinner, checkMark))
        {
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.width = px
            params.height = px
            view.layoutParams = params
        }
        val color = model.themeContext.buttonColor.get(viewContext)
        spinner.indeterminateTintList = ColorStateList.valueOf(color)
        checkMark.setColorFilter(color)
    }

    override fun onPopulateView()
    {
        when (model.state)
        {
            FancySpinnerState.IDLE ->
            {
                // Cancelling drops each pending end action, so a reset cannot later show the mark
                // or mark the model checked.
                spinner.animate().cancel()
                checkMark.animate().cancel()
                transitionStarted = false
                // INVISIBLE keeps the spinner's space in the frame, unlike GONE.
                spinner.visibility = View.INVISIBLE
                checkMark.visibility = View.GONE
            }
            FancySpinnerState.SPINNING ->
            {
                transitionStarted = false
                // Restores the opacity a previous fade-out left at 0.
                spinner.alpha = 1f
                spinner.visibility = View.VISIBLE
                checkMark.visibility = View.GONE
            }
            FancySpinnerState.TRANSITIONING -> startTransition()
            FancySpinnerState.CHECKED ->
            {
                spinner.visibility = View.GONE
                // Fully opaque even when CHECKED is reached without the fade-in.
                checkMark.alpha = 1f
                checkMark.visibility = View.VISIBLE
            }
        }
    }

    private fun startTransition()
    {
        if (transitionStarted) return
        transitionStarted = true
        // Each fade gets half of TRANSITION_MILLIS; integer division drops an odd millisecond.
        val half = FancySpinnerModel.TRANSITION_MILLIS / 2
        val onChecked = MarkEnteredCheckedLambda(this)
        // The check mark's fade starts only after the spinner's ends, and the model is marked
        // checked only after both.
        spinner.animate().alpha(0f).setDuration(half).withEndAction {
            spinner.visibility = View.GONE
            checkMark.alpha = 0f
            checkMark.visibility = View.VISIBLE
            checkMark.animate().alpha(1f).setDuration(half).withEndAction { onChecked() }.start()
        }.start()
    }
}
