package com.syrino.android.features.talrinor.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The welcome checklist bar. While navigation is blocked (the checklist screen is showing) the
 * bar offers no "view list" button.
 */
class TalriNorModel : BaseComponentModel<TalriNorModel>() {
    var shouldBlockNavigation: Boolean = false
        private set

    private var onChecklistCompleteListener: MNConsumer<TalriNorModel>? = null

    fun setShouldBlockNavigation(block: Boolean): TalriNorModel = apply { shouldBlockNavigation = block }

    fun setOnChecklistCompleteListener(listener: MNConsumer<TalriNorModel>): TalriNorModel =
        apply { onChecklistCompleteListener = listener }

    fun signalOnChecklistComplete() = MNCallback.safeInvoke(onChecklistCompleteListener, this)
}
