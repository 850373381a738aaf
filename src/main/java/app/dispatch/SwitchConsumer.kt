/*
 * Dispatches one callback payload to one of fifteen behaviours chosen by caseIndex, acting on a
 * target fixed at construction. Each case first casts both target and payload to the types it
 * expects, so a mismatch throws ClassCastException before any side effect. Most cases react to a
 * CommandError by clearing loading state or showing the error. The others handle a tapped UI model
 * by opening a screen or dialog, and two hand a payload consumer on.
 */
package app.dispatch

import app.callbacks6.NetworkResultConsumer
import aboutfragment.ClickAlreadyMemberAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable
import app.callbacks6.ErrorCallback as ForwardingConsumer

/**
 * Runs one of several callback bodies on [target], selected by [caseIndex].
 */
class SwitchConsumer(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    /**
     * The suppression covers the generic MNConsumer<Any?> casts in cases 11 and 13, which check
     * only the raw MNConsumer type at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(objects: Any?) {
        // Any caseIndex outside 0 to 13, negatives included, falls to the else branch, so an
        // unexpected index ends in the BaseAboutFragment cast.
        when (caseIndex) {
            0 -> {
                val m = target as DeepLinkContext
                val e = objects as CommandError
                m.signalError(e)
            }
            1 -> {
                val m = target as DiscoveryFragment
                val e = objects as CommandError
                // Both the adapter flag and the refresh indicator are reset, so the list stops
                // showing progress after a failed load.
                m.discoveryAdapter.isLoading = false
                m.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            2 -> {
                val m = target as BaseConversationDetailFragment
                val p = objects as AvatarGutterModel
                val pairedMember = m.conversation.pairedMember
                // A conversation without a paired member ignores the tap; otherwise the profile
                // for that member's id is shown.
                if (pairedMember != null) {
                    ProfileFragment.createForUser(pairedMember.id).show()
                }
            }
            3 -> {
                val m = target as PromoCardComponent
                val e = objects as CommandError
                m.binding.leftButton.showSpinner(false)
                DialogUtil.showError(e)
            }
            4 -> {
                val m = target as TableOfContentsDriver
                val e = objects as CommandError
                m.isLoading = false
                DialogHelper.showErrorDialog(e)
            }
            5 -> {
                val m = target as MemberData
                val p = objects as MemberAttributionCardModel
                Timber.d("Launching Member Profile %s", m.id)
                // This opens the profile of the MemberData held as target, not of anything carried
                // by the tapped model.
                FragmentNavigator.showFragment(ProfileFragment.createForUser(m.id))
            }
            6 -> {
                val m = target as PostNavigationBuilder
                val e = objects as CommandError
                m.onFailure(e)
            }
            7 -> {
                val m = target as PostFragment
                objects as Boolean
                m.composerComponent.onSuggestionToggled()
            }
            8 -> {
                val m = target as FlexSpaceFragment
                val p = objects as FloatingActionButtonModel
                // The invite screen is built from the fragment's primary space id at tap time, so
                // it follows whatever space context the fragment holds then.
                InviteFragment.createForSpace(m.primarySpaceContext.id).show()
            }
            9 -> {
                val m = target as ReadyToGoFragment
                val p = objects as CheckBoxModel
                // The tooltip fills the template with the silo name of the broadcast's parent
                // space.
                DialogUtil.showInfo(
                    MNString.fromStringRes(
                        R.string.live_notification_tooltip_template,
                        m.liveBroadcast.parentSpace.siloName
                    )
                )
            }
            10 -> {
                val m = target as NotificationFragment
                val e = objects as CommandError
                // A failed fetch is logged as a warning and the view is refreshed, and no error
                // dialog is shown here.
                Timber.w("Fetch Failed: %s", e.message)
                m.updateView()
            }
            11 -> {
                val m = target as ExternalPlanAboutFragment
                val c = objects as MNConsumer<Any?>
                val id = m.bundle.id
                val options = MemberQueryOptions.create("hosts_moderators")
                // The values 1 and 10 and the hosts_moderators options go to getBundlesMembers as
                // they are. Both result callbacks wrap the same consumer c and differ only in
                // their case numbers, 5 and 2.
                NetworkPresenter.getBundlesMembers(
                    m, id, 1, 10, options,
                    NetworkResultConsumer(c, 5),
                    ForwardingConsumer(c, 2)
                )
            }
            12 -> {
                val m = target as LegacyEditComponent
                val p = objects as LegacyEditModel
                // The text field is overwritten with the model's inputText on each call, replacing
                // anything typed.
                m.inputEditText.setText(p.inputText)
            }
            13 -> {
                val m = target as BaseComponentModel<*>
                val c = objects as MNConsumer<Any?>
                // The consumer receives the model itself.
                c.accept(m)
            }
            else -> {
                // ClickAlreadyMemberAction is always the action passed, whatever button model
                // arrives.
                val m = target as BaseAboutFragment<*>
                val p = objects as LegacyButtonModel
                m.handleButtonClick(p, ClickAlreadyMemberAction)
            }
        }
    }
}
