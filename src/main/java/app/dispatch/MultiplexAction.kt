/*
 * Bundles a target object and a branch number into one serializable MNAction, so many small
 * callbacks can share a single class. run passes the action itself to ActionDispatcher, while
 * runThrows holds the work: it switches on branch, casts target to the type that branch expects
 * and calls into it. Branches 0 to 11 each name one target type, and every other value falls to
 * the Person branch. Target and branch are fixed at construction, so the pairing the creator
 * chooses decides which cast runs, and a null or mismatched target makes that cast throw.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.mb.R

import app.callbacks.CallbackAction
import app.callbacks.UiConsumer
import app.dispatch4.ActionDispatcher

import java.io.Serializable

/**
 * Action that runs one of several callbacks, selected by [branch], against [target].
 */
class MultiplexAction(val target: Any?, val branch: Int) : MNAction, Serializable {
    /**
     * Does no work here; it passes this whole action, with its target and branch, to
     * ActionDispatcher.
     */
    override fun run() {
        ActionDispatcher.run(this)
    }

    /**
     * Each branch casts target before using it, so MultiplexAction(x, 3) with x not a
     * PromoCardComponent is accepted at construction and fails only here, with a
     * ClassCastException.
     */
    override fun runThrows() {
        when (branch) {
            0 -> {
                val r = target as DeepLinkContext
                r.signalSuccess()
            }
            1 -> {
                val r = target as FlexSpaceConversationDetailFragment
                r.composer.model.markDirty()
            }
            2 -> {
                val r = target as GlobalCreationFragment
                r.replaceHeaderComponent(r.spaceSelectedComponent, r.searchBarComponent)
            }
            3 -> {
                val r = target as PromoCardComponent
                (r.getModel() as PromoCardModel).markIdle()
            }
            4 -> {
                val r = target as TableOfContentsDriver
                // The driver's pending-update flag is cleared in the same callback that closes the
                // loading dialog, so the two change together.
                r.hasPendingUpdate = false
                LoadingDialog.close()
            }
            5 -> {
                val r = target as NavigationDrawerViewModel
                r.refresh()
            }
            6 -> {
                val r = target as EventInfoComposite
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = r.event.spaceTag.id,
                        section = "chat"
                    )
                )
            }
            7 -> {
                val r = target as NotificationFragment
                r.updateView()
                // The fragment's view is updated first, then the notification update is broadcast,
                // and the loading dialog closes last.
                NotificationManager.broadcastNotificationUpdate()
                LoadingDialog.close()
            }
            8 -> {
                val r = target as MembershipStatusFragmentModel
                r.beginStrategy(OnboardingStrategy.DELETE_ACCOUNT)
            }
            9 -> {
                val r = target as ExternalPlanAboutFragment
                // The list title comes from the hosts string resource, resolved with the fragment
                // as context. The member query is limited to the hosts_moderators option for this
                // fragment's space.
                val titleWithCardCount = ContextResolver.getString(r, R.string.hosts)
                val fragment = GeneralMembersListFragment.forBundleMembersFiltered(
                    titleWithCardCount,
                    r.space.id,
                    MemberQueryOptions.create("hosts_moderators")
                )

                FragmentNavigator.showFragment(fragment)
            }
            10 -> {
                val r = target as SmallDialog
                LoadingDialog.showDark()
                // A dark loading dialog shows before FCM initialization starts. Success goes to a
                // CallbackAction that wraps the same dialog under branch 6, and failure goes to
                // the shared failure consumer.
                MBApplication.getMainActivity().initializeFCM(CallbackAction(r, 6), UiConsumer.failureConsumer)
            }
            11 -> {
                val r = target as MNAction
                // Forwards to another action, so a MultiplexAction can wrap any MNAction under
                // branch 11.
                r.run()
            }
            else -> {
                // Catches every branch number outside 0 to 11, negatives included, so in those
                // cases the target must be a Person.
                val r = target as Person
                LoadingDialog.close()
                Feed.markAllStale()

                // The blocked-member template is filled with the person's full name and then shown
                // as a neutral toast.
                val toastMessage = MNString.fromStringRes(R.string.you_have_blocked_member_template, r.fullName)
                ToastUtil.showNeutral(toastMessage)
            }
        }
    }
}
