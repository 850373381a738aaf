/*
 * Renders a horizontal progress bar from a ProgressBarModel and keeps an optional repeating tick
 * running while the view is attached. Model setters report property names, and onPropertyChanged
 * routes them either to restarting the tick handler or to copying currentProgress onto the bar;
 * onPopulateView copies it too. Colors are read only in onRenderLayout. The tick handler is built
 * on attach or when the model's pair changes, and is cleared on detach.
 */
package com.syrino.android.features.media.progress

import android.content.res.ColorStateList
import android.os.Handler
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ProgressBarComponent(
    model: ProgressBarModel
) : BaseComponent<ProgressBarComponent, ProgressBarModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentProgressBarBinding.bind(rootView) }
    private var repeatingHandler: Handler? = null

    private fun restartTickHandler() {
        // Without a root view there is no binding to use; the model keeps its value, and attach or
        // populate applies it later.
        if (!hasRootView()) return

        val tickHandler = model.tickHandler
        // A null pair gives a null handler, so setting tickHandler to null in the model stops
        // ticking once the old handler is cleared below.
        val handler = tickHandler?.let { AppUtil.getRepeatingHandler(it.first, it.second) }

        // The old handler's pending callbacks and messages are removed before it is replaced, so
        // the previous tick loop does not keep running next to the new one.
        repeatingHandler?.removeCallbacksAndMessages(null)
        repeatingHandler = handler
    }

    private fun updateProgress() {
        if (!hasRootView()) return

        binding.progressBar.progress = model.currentProgress
    }

    /**
     * Shows a level from 0 to 100 (such as the microphone level), through the model so that the
     * bar also shows it after the next populate.
     */
    fun setProgress(progress: Double) {
        // toInt truncates, so 42.9 shows as 42; the model setter marks CURRENT_PROGRESS_PROPERTY,
        // which onPropertyChanged turns into updateProgress.
        model.currentProgress = progress.toInt()
    }

    //region LIFECYCLE METHODS
    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        restartTickHandler()
    }

    override fun onComponentViewDetached() {
        // Stops ticking while detached; onComponentViewAttached starts it again from the model's
        // current pair.
        repeatingHandler?.removeCallbacksAndMessages(null)
        repeatingHandler = null

        super.onComponentViewDetached()
    }
    //endregion

    //region RENDERING AND POPULATION
    override fun onPopulateView() {
        updateProgress()
    }

    override fun getLayoutResource(): Int = R.layout.component_progress_bar

    override fun onInitializeLayout(view: View) {
        // NO-OP
    }

    override fun onPropertyChanged(property: String) {
        when (property) {
            ProgressBarModel.TICK_HANDLER_PROPERTY -> restartTickHandler()
            ProgressBarModel.CURRENT_PROGRESS_PROPERTY -> updateProgress()
            else -> super.onPropertyChanged(property)
        }
    }

    override fun onRenderLayout() {
        binding.progressBar.apply {
            // With a background color only the track is tinted; without one the whole
            // progressDrawable is swapped for the horizontal_progress drawable.
            if (model.hasBackgroundColor) {
                val tintColor = model.backgroundColor.get(this)
                progressBackgroundTintList = ColorStateList.valueOf(tintColor)
            }
            else {
                progressDrawable = ContextResolver.getDrawable(this@ProgressBarComponent, R.drawable.horizontal_progress)
            }

            // Applied after either branch, so the progress tint also covers the fallback drawable.
            val tintColor = model.progressColor.get(this)
            progressTintList = ColorStateList.valueOf(tintColor)
        }
    }
    //endregion
}
