/*
 * One serializable consumer whose mode picks among six unrelated completions: storing fetched
 * invite data and continuing, opening a course's current post from a progress button, adding an
 * event to a calendar, appending a fetched page of live attendees, finishing the join-as-speaker
 * setup, and refreshing a plan screen after a resubscription. Each mode casts owner, param and
 * data to different types, so the caller must pair the mode with matching objects; a mismatch
 * throws ClassCastException when accept runs. Negative modes and modes above 4 all take the else
 * branch.
 */
package app.dispatch

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.mb.R

import java.io.Serializable

import kotlin.jvm.internal.Ref

import timber.log.Timber

// The mode selects how owner, param and the received data are interpreted.
class MultiStepCallback(val owner: Any?,
    val param: Any?,
    val mode: Int) : MNConsumer<Any>, Serializable
{
    override fun acceptThrows(data: Any)
    {
        when (mode)
        {
            0 ->
            {
                // The invite data is stored on the context before the continuation runs, so the
                // next step can read context.inviteData.
                val context = owner as DeepLinkContext
                context.inviteData = data as InviteData
                MNCallback.safeInvoke(param as MNAction?)
            }
            1 ->
            {
                val isClickable = owner as Ref.BooleanRef
                val driver = param as TableOfContentsDriver
                val button = data as ProgressButtonComponent
                // The flag is read at click time, so a later change still takes effect; when it is
                // false the click is ignored and the button is never marked busy.
                if (!isClickable.element) return
                button.model.markBusy()

                val contentLink = driver.course.currentPostLink

                // HTTP links open in a web UI inside the course's space, and any other link goes
                // to the deep-link handler. Each path passes a callback that calls markIdle,
                // either for success and error in the web UI or in the completion lambda for deep
                // links.
                when
                {
                    UrlUtil.isHttpLink(contentLink) ->
                    {
                        WebUiNavigator.inSpace(driver.space)
                            .custom(driver.space.groupManagementTitle, contentLink)
                            .show(MNAction { button.model.markIdle() },
                                MNConsumer<CommandError> { button.model.markIdle() })
                    }
                    else -> DeepLinkManager.handleLink(contentLink, true) {
                        button.model.markIdle()
                    }
                }
            }
            2 ->
            {
                val composite = owner as EventInfoComposite
                val component = param as ViewComponent<*>
                // In detail mode the calendar action is skipped; data is unused in this mode.
                if (composite.isDetailMode) return
                composite.event.addToCalendar(component.viewContext)
            }
            3 ->
            {
                val members = owner as LiveSelectableAttendees
                val attendees = data as List<LiveAttendeeData>

                Timber.d("Fetched " + attendees.size + " Members...")
                // hasNext turns false only when a fetch returns no attendees, so a last non-empty
                // page still leaves it true, and one more empty fetch is needed to end paging.
                members.hasNext = attendees.isNotEmpty()
                members.startMembers.addAll(attendees.map { LiveSelectableAttendeeModel.create(it) })

                // The consumer gets this page's count, for example 20 after 20 attendees, not the
                // running total held in startMembers.
                MNCallback.safeInvoke(param as MNConsumer<Int>, attendees.size)
            }
            4 ->
            {
                val fragment = owner as JoinAsSpeakerFragment
                val chimeMeetingData = data as ChimeMeetingData
                val button = param as LegacyButtonModel

                // The camera list and the selection are copied to the broadcast before
                // successConsumer receives the meeting data; going back comes last.
                fragment.liveBroadcast.availableCameras =
                        (fragment.mediaSetupComposite.model as LiveBroadcastMediaSetupModel).availableCameras
                fragment.liveBroadcast.selectedCamera = (fragment.mediaSetupComposite.model as LiveBroadcastMediaSetupModel).selectedCamera
                fragment.successConsumerLazy.value.accept(chimeMeetingData)
                button.markIdle()

                FragmentNavigator.handleBackPressed()
            }
            else ->
            {
                val fragment = owner as SettingsPlanFragment
                val bundle = data as PurchasedBundleData
                val model = param as LegacyButtonModel
                // The bundle must be stored before the toast, because the message reads its name
                // from fragment.bundle.
                fragment.bundle = bundle
                model.markIdle()
                ToastUtil.showDefault(ContextResolver.getStringFormatted(fragment, R.string.resubscribed_template, fragment.bundle.name))

                // Body components are cleared and set up again; renderAndPopulate then runs once
                // now and once more later through post.
                fragment.clearBodyComponents()
                fragment.onSetupComponents()
                fragment.post { fragment.renderAndPopulate() }
                fragment.renderAndPopulate()
            }
        }
    }
}
