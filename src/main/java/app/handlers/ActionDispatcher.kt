/*
 * Packs an owner object, a second captured object and an integer kind into one serializable
 * MNAction, so several different deferred steps share a single class. When runThrows is called,
 * kind picks a branch that casts owner and callback to the types that branch expects and then runs
 * its step. Any kind other than 0, 1 or 2 falls to the accordion branch. Each kind must be
 * constructed with matching owner and callback types, or the casts throw ClassCastException at run
 * time.
 */
package app.handlers

import app.dispatch.ActionConsumer
import app.dispatch.MultiStepCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

// kind selects which of the captured actions this instance performs
class ActionDispatcher(
    val owner: Any,
    val callback: Any,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                val nextAccord             = owner as ComposerComponentModel
                val preCondition           = callback as MNAction
                // Progress is reported as 100 before the captured action runs, so the handler sees
                // completion first.
                nextAccord.progressHandler.accept(100)
                preCondition.run()
            }
            1 -> {
                val fragment              = owner as MemberFeedFragment
                val preCondition           = callback as MNAction

                // A new empty-state component is built on every run. Its alignment is then set and
                // the refresh comes last, so the refresh uses both new values.
                fragment.feedComponent.model.emptyStateComponent = fragment.onCreateEmptyFeedComponent()

                fragment.feedComponent.model.emptyStateAlignment = fragment.emptySpaceAlignment
                fragment.feedComponent.refreshEmptyState()

                preCondition.run()
            }
            2 -> {
                val fragment = owner as SettingsPlanFragment
                val button = callback as LegacyButtonModel
                val bundle = fragment.bundle

                // Requests the purchased bundle for the fragment's bundle id. Two more dispatch
                // objects go with the request, built from the same fragment and button with kinds
                // 5 and 7.
                NetworkPresenter.getPurchasedBundle(
                    fragment,
                    bundle.id,
                    MultiStepCallback(fragment, button, 5),
                    ActionConsumer(fragment, button, 7)
                )
            }
            else -> {
                val threadId = owner as AccordionHostComponent<*, *>
                val next = callback as MNAction
                // The accordion is flagged open before its opened listener is invoked, so the
                // listener sees the new state. The captured action runs last.
                threadId.accordionOpen = true
                @Suppress("UNCHECKED_CAST") MNCallback.safeInvoke(threadId.openedListener as MNConsumer<Any?>?, threadId)
                MNCallback.safeInvoke(next)
            }
        }
    }

}
