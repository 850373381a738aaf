package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A container that shows one of several phases at a time, each phase's component made by its
 * binder. Errors of the phases go to the error handler.
 */
class PhasedContainerModel : BaseComponentModel<PhasedContainerModel>()
{
    var phases: List<PhasedComponentBinder> = emptyList()
        private set

    var currentPhase: Int = 0
        private set

    /**
     * Whether a busy phase keeps showing behind the next one instead of being dropped.
     */
    var isKeepInBackgroundIfBusy: Boolean = false

    var onErrorHandler: MNConsumer<in CommandError>? = null
        private set

    fun setPhases(phases: List<PhasedComponentBinder>): PhasedContainerModel = apply { this.phases = phases }

    fun setOnErrorHandler(handler: MNConsumer<in CommandError>?): PhasedContainerModel = apply { onErrorHandler = handler }

    fun switchToPhase(phase: Int): PhasedContainerModel
    {
        if (phase == currentPhase) return this
        currentPhase = phase
        markPropertyChanged("phase")
        return this
    }
}
