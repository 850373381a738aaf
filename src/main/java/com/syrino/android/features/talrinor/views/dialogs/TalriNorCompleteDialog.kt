package com.syrino.android.features.talrinor.views.dialogs

import android.os.Bundle
import java.io.Serializable
import app.dispatch4.NavigationAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.talrinor.views.fragments.TalriNorCompleteFragment
import com.syrino.android.ui.dialogs.SmallContainerDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment

/**
 * Shown once the member has completed the welcome checklist. Closing it runs [onDismissListener].
 */
class TalriNorCompleteDialog : SmallContainerDialog() {

    val onDismissListener: MNAction by lazy { arguments?.getSerializable(ARG_ON_DISMISS) as? MNAction ?: MNAction { } }

    // NavigationAction's last case dismisses this dialog and then runs onDismissListener.
    override fun onCreateInitialContainer(): BaseComponentFragment =
        TalriNorCompleteFragment.create(NavigationAction(this, 12))

    companion object {
        private const val ARG_ON_DISMISS = "on_dismiss"

        @JvmStatic
        fun create(onDismiss: MNAction): TalriNorCompleteDialog = TalriNorCompleteDialog().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_ON_DISMISS, onDismiss as? Serializable) }
        }
    }
}
