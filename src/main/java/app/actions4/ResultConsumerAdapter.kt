/*
 * Bundles five result handlers into one serializable MNConsumer, selected by caseIndex, with
 * target, payload and the incoming result cast to the types each handler expects. accept sends the
 * adapter and result through ConsumerBridge.dispatch, and acceptThrows holds the bodies. They
 * store a user's default personal links, build an event's attendee avatars, show an error toast,
 * continue a speaker meeting join, and open plan info for a purchase row.
 */
package app.actions4

import com.syrino.android.data.json.EmbeddedLinkData
import app.dispatch4.ConsumerBridge
import app.dispatch7.ActionDispatch
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.mb.R
import java.io.Serializable

// caseIndex selects which of the bundled callback bodies runs
class ResultConsumerAdapter(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val caseIndex: Int
) : MNConsumer<Any>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(result1: Any) {
        when (caseIndex) {
            0 -> {
                val self = target as User
                val onSuccess = payload as MNConsumer<Any?>
                val result = result1 as ListData<*>
                // hasLoadedData is set before the links are stored and before onSuccess runs.
                // onSuccess receives the whole list result, not only the filtered links.
                self.hasLoadedData = true
                // Items that are not EmbeddedLinkData are dropped; for example, a list of three
                // items holding two links stores two.
                self.defaultPersonalLinks = result.items.filterIsInstance<EmbeddedLinkData>()
                onSuccess.accept(result)
            }

            1 -> {
                val onEventAttendeesLoaded = target as EventComposite
                val event = payload as Event
                val members = result1 as List<MemberData>
                val attendees: SimpleIndexablePageableModel<Avatar>
                // An empty member list yields a single creator avatar, so the avatar model is
                // never empty. Three members yield three avatars in list order.
                if (members.isEmpty()) {
                    // Without attendees, the event creator is shown instead
                    attendees = SimpleIndexablePageableModel(
                        listOf(Avatar.createForPerson(event.creator))
                    )
                } else {
                    attendees = SimpleIndexablePageableModel<Avatar>(
                        members.map { Avatar.createForPerson(it) }
                    )
                }
                onEventAttendeesLoaded.attendeeAvatars = attendees
                // The view is populated only after both the avatars and the current instance index
                // are set.
                onEventAttendeesLoaded.currentInstanceIndex = event.currentInstance.index
                onEventAttendeesLoaded.onPopulateView()
            }

            2 -> {
                val self = target as EventInfoComposite
                val linkModel = payload as LinkModel
                val commandError = result1 as CommandError
                var errorMessage = commandError.message
                // When the error has no message, the toast falls back to the error_try_again
                // string, resolved through this composite.
                if (errorMessage == null) {
                    errorMessage = ContextResolver.getString(
                        self,
                        R.string.error_try_again
                    )
                }
                ToastUtil.showError(errorMessage!!)
                // The link is marked idle after the toast, whichever message was shown.
                linkModel.markIdle()
            }

            3 -> {
                val onListeningMeetingJoined = target as LiveBroadcast
                val onJoinSuccess = payload as MNConsumer<Any?>
                val chimeMeetingData = result1 as ChimeMeetingData
                // Case 3 passes the broadcast, the join consumer and the meeting data to
                // LiveBroadcast.onSpeakerMeetingJoined.
                LiveBroadcast.onSpeakerMeetingJoined(
                    onListeningMeetingJoined, onJoinSuccess, chimeMeetingData
                )
            }

            else -> {
                val holder = target as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                val item = payload as SettingsPurchase
                val model = result1 as NavigationButtonModel
                val component = holder.component
                val model2 = component.model
                // The row's component model is marked busy before plan info for the item's
                // bundleId is launched. The follow-up is an ActionDispatch built from the holder
                // and index 6.
                model2.markBusy()
                PaymentController.launchPlanInfo(
                    item.bundleId,
                    ActionDispatch(holder, 6)
                )
            }
        }
    }


    /**
     * Each branch hands the adapter and result to ConsumerBridge.dispatch in the same way.
     */
    override fun accept(result: Any) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, result)
            1 -> ConsumerBridge.dispatch(this, result)
            2 -> ConsumerBridge.dispatch(this, result)
            3 -> ConsumerBridge.dispatch(this, result)
            else -> ConsumerBridge.dispatch(this, result)
        }
    }
}
