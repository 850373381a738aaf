/*
 * Turns one callback value into an action picked by branch: adding a fetched member page, paging
 * an RSVP list, recording a Kaltura upload id, indexing access questions, forwarding a button
 * click, or sending a notification toggle. Each branch casts first, second and the incoming value
 * to the types it expects, so pairing a branch with the wrong values fails with ClassCastException
 * only when acceptThrows runs.
 */
package app.consumers6

import app.actions4.SwitchOrRsvpAction
import app.payments.actions.ActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.onboarding.models.RequestAccessModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.SwitchModel
import settings.SwitchErrorHandler
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Consumer whose behaviour is chosen by [branch]; [first] and [second] hold the captured values.
 */
class SwitchingConsumer(
    val second: Any?,
    val first: Any?,
    val branch: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Builds the branch 4 form, with the button consumer in first and the button in second,
     * matching the casts in branch 4.
     */
    constructor(
        first: MNConsumer<Any?>, second: LegacyButtonComponent
    ) : this(second, first, 4)

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(o: Any?) {
        when (branch) {
            0 -> {
                val chatSelectableMembers = second as ChatSelectableMembers
                val onSuccess = first as MNConsumer<Any?>
                // NetworkPresenter.getSpaceAllMembers hands on the page's items, already unwrapped.
                o as List<MemberData>
                Timber.d("Fetched ${o.size} Members...")

                run {
                    // An empty page clears hasNext, so 20 fetched members keeps it true and 0 sets
                    // it false.
                    chatSelectableMembers.hasNext = !o.isEmpty()

                    chatSelectableMembers.startMembers.addAll(o.map { data -> ChatSelectableMemberModel.create(data) })

                    // Reports the size of this page, not the running total in startMembers.
                    MNCallback.safeInvoke(onSuccess, o.size)
                }
            }

            1 -> {
                val linkModel = second as LinkModel
                val rsvpMembersList = first as RsvpMembersList
                o as LinkModel
                Timber.d("Paginate to Next Instance Index...")

                run {
                    linkModel.setSpinnerAlignmentStyle(2)
                    // The link is put in its busy state before navigation starts, and the
                    // ActionRunnable handed to navigateInstance is built from the same link.
                    linkModel.markBusy()
                    rsvpMembersList.navigateInstance(1, ActionRunnable(linkModel, 6))
                }
            }

            2 -> {
                val kalturaGrantDataRef = second as Ref.ObjectRef<KalturaGrantData>
                val onSuccess = first as MNAction
                o as KalturaUploadData
                // The ref must already hold a grant, such as one stored by branch 2 of
                // SwitchingErrorConsumer; the upload id is set before onSuccess runs, so the
                // action sees it.
                kalturaGrantDataRef.element.uploadId = o.uploadId
                onSuccess.run()
            }

            3 -> {
                val requestAccessModel = second as RequestAccessModel
                val onSuccess = first as MNAction
                o as List<RequestAccessQuestionData>
                Timber.d("Mapping Questions Only...")

                run {
                    // Keys questions by id, and a duplicate id keeps the last one, so three
                    // questions with two sharing an id give two entries; an empty list gives an
                    // empty map.
                    val questionMap = o.associateBy { it.id }
                    requestAccessModel.questions = questionMap
                    onSuccess.run()
                }
            }

            4 -> {
                val onClick = first as MNConsumer<Any?>
                val button = second as LegacyButtonComponent
                o as LegacyButtonComponent
                // Passes the button captured at construction; the incoming value is only checked
                // by the cast.
                MNCallback.safeInvoke(onClick, button)
            }

            else -> {
                val settingsModel = second as SwitchModel
                val settingsManagementFragment = first as SpaceManagementFragment
                o as SwitchModel
                // The toggle is read once, and the same value goes to the request, the success
                // action and the error handler, so all three agree even if the switch changes
                // while the request runs.
                val isToggled = settingsModel.isToggled
                NetworkPresenter.updateSpaceNotificationSetting(
                    settingsManagementFragment, settingsManagementFragment.space.id, isToggled,
                    SwitchOrRsvpAction(
                        settingsModel, settingsManagementFragment, isToggled, 1
                    ),
                    SwitchErrorHandler(settingsModel, isToggled)
                )
            }
        }
    }
}
