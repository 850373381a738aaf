package com.syrino.android.app.component.fancyspinner

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a [FancySpinnerComponent]: a circular spinner of [size] dp that can turn into a
 * check mark. [spin] starts it, [transition] asks the component to turn it into the check mark,
 * and once that is shown the component calls [markEnteredCheckedState], which runs
 * [onEnteredCheckedStateHandler] with this model.
 */
open class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>()
{
    /** Diameter in dp. */
    var size: Int = DEFAULT_SIZE

    var state: FancySpinnerState = FancySpinnerState.IDLE
        private set

    var onEnteredCheckedStateHandler: MNConsumer<in FancySpinnerModel>? = null

    val isSpinning: Boolean get() = state == FancySpinnerState.SPINNING
    val isChecked: Boolean get() = state == FancySpinnerState.CHECKED

    fun spin(): FancySpinnerModel
    {
        state = FancySpinnerState.SPINNING
        return markDirty()
    }

    fun stop(): FancySpinnerModel
    {
        state = FancySpinnerState.IDLE
        return markDirty()
    }

    /** Turns the spinner into a check mark; the handler runs once it is shown. */
    fun transition(): FancySpinnerModel
    {
        if (state == FancySpinnerState.CHECKED || state == FancySpinnerState.TRANSITIONING) return this
        state = FancySpinnerState.TRANSITIONING
        return markDirty()
    }

    fun markEnteredCheckedState(): FancySpinnerModel
    {
        if (state == FancySpinnerState.CHECKED) return this
        state = FancySpinnerState.CHECKED
        markDirty()
        onEnteredCheckedStateHandler?.let { handler ->
            try
            {
                handler.accept(this)
            }
            catch (e: Exception)
            {
                timber.log.Timber.e(e, "Fancy spinner checked handler failed")
            }
        }
        return this
    }

    fun setOnEnteredCheckedStateHandler(handler: MNConsumer<in FancySpinnerModel>?): FancySpinnerModel =
        apply { onEnteredCheckedStateHandler = handler }

    companion object
    {
        const val DEFAULT_SIZE = 64

        /** How long the check mark takes to replace the spinner, in milliseconds. */
        const val TRANSITION_MILLIS = 600L

    }
}
