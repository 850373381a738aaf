/*
 * Dispatches an incoming value to one of ten callbacks chosen by an integer branch, casting two
 * captured values and the value to the types that branch needs. The branches cover an
 * upcoming-event indicator, forwarding errors, member lists, conversation timing, locked content,
 * error dialogs, plan purchase, notification toggles, purchase paging and dialog button actions.
 * acceptThrows holds the logic, and accept routes through ConsumerBridge. The class is
 * Serializable, so Java serialization of an instance needs serializable captures.
 */
package app.dispatch7

import com.syrino.android.data.json.MemberData
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.utils.DialogUtil
import notificationsettings.NotificationFlagUpdate
import notificationsettings.NotificationUpdateErrorHandler
import okhttp3.internal.toLongOrDefault
import java.io.Serializable

/**
 * The real types of first and second depend on branch, and a mismatch shows up as a
 * ClassCastException when a value arrives.
 */
class SwitchedSerializableConsumer(
    private val first: Any?,
    private val second: Any?,
    private val branch: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> {
                val r = first as MNAction
                val s = second as FlexSpaceEventImpl
                val data = t as ListData<EventInstanceData>
                // Grab the first instance item so we can extract its event
                val firstOrElse = data.items.firstOrElse(EventInstanceData())
                // When firstOrElse yields null, the indicator update is skipped. The action still
                // runs, and the upcoming event is keyed by the event's parentId.
                firstOrElse?.let {
                    IndicatorsRepository.updateUpcomingEvent(
                        s.parentId,
                        Event(it.event)
                    )
                }
                r.run()
            }
            1 -> {
                val r = first as MNBiConsumer<Any?, Any?>
                val s = second as String
                val e = t as CommandError
                // The captured string is passed as the first argument, ahead of the error.
                r.accept(s, e)
            }
            2 -> {
                val r = first as User
                val s = second as MNConsumer<Any?>
                val data = t as ListData<*>
                // The user keeps only the MemberData items, while the consumer receives the whole
                // list data, other item types included.
                r.members = data.items.filterIsInstance<MemberData>()
                s.accept(data)
            }
            3 -> {
                val r = first as BaseConversationDetailFragment
                val s = second as RecyclerComponent
                t as Int
                // Records the current time in milliseconds, then hides the keyboard using the
                // recycler's root view.
                r.createdAtMillis = System.currentTimeMillis()

                AppUtil.hideKeyboard(s.rootView)
            }
            4 -> {
                val r = first as LockedContentFragment
                val s = second as LegacyButtonModel
                val component = t as LegacyButtonComponent?
                s.markBusy()
                TableOfContentsFragment.createForSpace(r.space).show()
                s.markIdle()
            }
            5 -> {
                val r = first as EventMessageAllPopup
                val s = second as LegacyButtonModel
                val e = t as CommandError
                // The button returns to idle before the error dialog is shown.
                s.markIdle()
                DialogUtil.showError(e)
            }
            6 -> {
                val r = first as BaseAboutPlanFragment<*>
                val s = second as PriceBreakdownComposite
                val data3 = t as PlanData
                // Only continue when buying is not disabled
                if (!r.shouldDisableBuy()) {
                    // The price breakdown's model is passed along with the emitted plan.
                    r.onBuyButtonClicked(s.model, data3)
                }
            }
            7 -> {
                val r = first as NotificationSettingsData
                val s = second as SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder
                val model = t as SettingsSwitchModel
                // A non-numeric id becomes -1L, and that value reaches the network call and both
                // handlers.
                val spaceId = r.id.toLongOrDefault(-1L)
                // The new state is read from the view holder's switch component, not from the
                // emitted model.
                val on: Boolean = s.component.model.toggled
                NetworkPresenter.updateSpaceNotificationSetting(
                    MBApplication.getMainActivity(),
                    spaceId,
                    on,
                    NotificationFlagUpdate(r, on, spaceId),
                    NotificationUpdateErrorHandler(spaceId)
                )
            }
            8 -> {
                val r = first as SettingsPurchasesListFragment
                val s = second as MNConsumer<List<SettingsPurchase>>
                val o = t as ListData<PurchasedBundleTinyData>

                // More items are expected only when totalCountAfter is positive, so a count of 0
                // marks the last page.
                r.hasMoreItems = o.totalCountAfter > 0
                // Each purchased bundle is wrapped in a SettingsPurchase, keeping the list order.
                s.accept(o.items.map { SettingsPurchase(it) })
            }
            else -> {
                // Any branch other than 0 to 8 lands here.
                val r = first as SmallDialogFragment
                val s = second as ActionWithTitle
                val component = t as SplitButtonComponent?
                // Perform the desired action.
                s.action.run()
                // Dismiss the host when the action asks for auto-dismissal.
                if (s.isAutoDismiss) r.containerHost.dismissHost()
            }
        }
    }

    /**
     * accept forwards this instance and the value to ConsumerBridge.
     */
    override fun accept(t: Any?) = ConsumerBridge.accept(this, t)

}
