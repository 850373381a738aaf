/*
 * Packs six serializable MNAction bodies into one class, where caseIndex picks the body and first
 * and second hold its captured pair. run sends every case to ActionDispatcher.dispatch with this
 * instance, and runThrows does the work. The cases delete an event, refresh event info after a
 * link goes idle, confirm removing a speaker, swap a placeholder for the payment body, validate
 * personal links before saving, and report a type choice before dismissing its dialog.
 */
package app.listeners2

import app.eventhandlers.EventInfoDirtyRefresh
import app.listeners.carousel.DeferredAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

// Runs one of several dialog actions, selected by caseIndex.
class DialogActionRunnable(
    val first: Any,
    val second: Any,
    val caseIndex: Int,
) : MNAction, Serializable {
    override fun run() { when (caseIndex) {
        // Every branch of run, else included, makes the same call, so caseIndex only matters in
        // runThrows.
        0 -> ActionDispatcher.dispatch(this)
        1 -> ActionDispatcher.dispatch(this)
        2 -> ActionDispatcher.dispatch(this)
        3 -> ActionDispatcher.dispatch(this)
        4 -> ActionDispatcher.dispatch(this)
        else -> ActionDispatcher.dispatch(this)
    }}

    override fun runThrows() { when (caseIndex) {
        0 -> {
            val card = first as EventCard
            val onDelete = second as MNAction
            Timber.d("Delete Single Event Selected")
            // For events with creatorOnlyRsvp, the captured delete action runs directly; other
            // events open the delete popup created from the card with true.
            when {
                card.event.creatorOnlyRsvp -> onDelete.run()
                else -> EventMessageAllPopup.createForDelete(card, true).show()
            }
        }

        1 -> {
            val link = first as LinkModel
            val composite = second as EventInfoComposite
            // The link is set idle first, then the composite refresh runs with animations
            // disabled.
            link.markIdle()
            BaseCompositeComponent.doWhileAnimationsDisabled(EventInfoDirtyRefresh(composite))
        }

        2 -> {
            val fragment = first as LiveSpaceParticipantsFragment
            val participant = second as LiveAttendeeAvatar
            val builder = SmallDialog.SmallDialogBuilder()
            // The title is a string template filled with the participant's first name.
            builder.withTitle(MNString.fromStringRes(
                R.string.remove_as_speaker_confirmation_title_template,
                participant.person.firstName,
            ))
            // Nothing is removed in this branch: cancel has no action, and yes carries a
            // DeferredAction built from the fragment, the participant and index 2.
            builder.withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.yes, DeferredAction(fragment, participant, 2))
            )
            builder.show()
        }

        3 -> {
            val fragment = first as PaymentConfirmFragment
            val placeholder = second as PlaceholderComponent
            // The body is populated before the placeholder is removed.
            fragment.populateBody()
            fragment.removeBodyComponent(placeholder)
        }

        4 -> {
            val fragment = first as PersonalLinksEditFragment
            val onSuccess = second as () -> Unit
            // The loading dialog closes before validation, so it closes whether or not onSuccess
            // runs; with invalid items, only the neutral toast follows.
            LoadingDialog.close()
            if (fragment.hasInvalidItems()) ToastUtil.showNeutral(R.string.error_fix_before_saving)
            else onSuccess()
        }
        else -> {
            // The listener receives the value 7, and then the dialog is dismissed.
            val onTypeChoiceListener = first as MNConsumer<Int>
            val dialog = second as SmallDialog
            onTypeChoiceListener.accept(7)
            dialog.dismiss()
        }
    }}
}
