/*
 * Builds the checklist-complete screen from three text components, a title and message in the body
 * and the continue link in the footer. The dismiss action travels in the fragment arguments and is
 * read back lazily, so it is found again when Android re-creates the fragment from its arguments.
 */
package com.syrino.android.features.talrinor.views.fragments

import android.os.Bundle
import java.io.Serializable
import app.callbacks3.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The body of the checklist-complete dialog: a title, a message and a "continue" link that closes
 * it through [onDismiss].
 */
class TalriNorCompleteFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * When no Serializable action was stored, the cast gives null and a do-nothing action takes
     * its place, so callers can run onDismiss without a null check.
     */
    val onDismiss: MNAction by lazy { arguments?.getSerializable(ARG_ON_DISMISS) as? MNAction ?: MNAction { } }

    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        addBodyComponent(TextComponent.create(R.string.welcome_checklist, 2162976, 1)
            .withHorizontalMarginsRes(R.dimen.pixel_20dp)
            .withTopMarginRes(R.dimen.pixel_20dp))
        addBodyComponent(TextComponent.create(R.string.welcome_checklist_complete, 4194304, 1)
            .withHorizontalMarginsRes(R.dimen.pixel_20dp)
            .withTopMarginRes(R.dimen.pixel_8dp))
        addFooterComponent(TextComponent.create(MNString.fromStringRes(R.string.continue_text), 3342336, 1).apply {
            // The continue link's clicks go to a DispatchConsumer built on this fragment.
            model.onClickHandler = DispatchConsumer(this@TalriNorCompleteFragment, 18)
        })
        withFooterMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp)
    }

    companion object {
        private const val ARG_ON_DISMISS = "on_dismiss"

        @JvmStatic
        fun create(onDismiss: MNAction): TalriNorCompleteFragment = TalriNorCompleteFragment().apply {
            // An action that is not Serializable is stored as null, so onDismiss then falls back
            // to the do-nothing action.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_ON_DISMISS, onDismiss as? Serializable) }
        }
    }
}
