/*
 * Routes a click to one of five actions, chosen by the caseIndex fixed at construction, each of
 * which casts target to the type its branch expects. Case 0 fills a popup with the bug reporter's
 * users, case 1 rebuilds the legacy cheer bar in its expanded form, case 2 dismisses an ambassador
 * card and opens the invite screen, and case 3 navigates to a search result's flex space. Index 4
 * and any other value go to the welcome detail's close signal. No state is kept beyond target and
 * caseIndex, so the same pair gives the same action on every click.
 */
package app.ui.events

import android.view.GestureDetector
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.features.talrinor.components.WelcomeDetailComponent
import com.syrino.android.features.talrinor.components.WelcomeDetailModel
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.mb.R
import kotlinx.coroutines.CoroutineScope
import listeners.CheerBarGestureListener
import listeners.CheerBarTouchListener
import ui.callbacks.DeviceLabelCallbacks as SelectionListener
import com.syrino.android.app.models.spaces.Spaces
import app.config.ConfigUserMenuCallbacks as UserMenuListener

/** Click listener whose behaviour is chosen by [caseIndex]; [target] is the object it acts on. */
class ActionClickListener(private val target: Any, private val caseIndex: Int) : View.OnClickListener {
    /**
     * The clicked view v is ignored, and a target of the wrong type for its caseIndex fails with a
     * ClassCastException only when the click happens, not at construction.
     */
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                // Shows a popup listing the Jira users, each as "name (email)" or "name (account id)"
                val fragment = target as BugReporterFragment
                val mainActivity = MBApplication.getMainActivity()
                val userButton = fragment.binding.userButton
                // The popup uses the main activity as its context and anchors to the fragment's
                // user button.
                val menu = PopupMenu(mainActivity, userButton)
                menu.menuInflater.inflate(R.menu.empty_menu, menu.menu)
                val size = fragment.jiraUsers.size
                // Each item's id is its index i, so a selected id points back to the same position
                // in fragment.jiraUsers.
                for (i in 0 until size) {
                    val user: JiraUserData = fragment.jiraUsers[i]
                    val userMenu = menu.menu
                    // A user with displayName "dev" and an empty email gives "dev (acc1)" when
                    // accountId is "acc1", while an email "dev@host" gives "dev (dev@host)"
                    // instead.
                    val title = String.format(
                        "%s (%s)",
                        user.displayName,
                        if (user.emailAddress.length > 0) user.emailAddress else user.accountId
                    )
                    userMenu.add(0, i, 0, title)
                }
                // The menu's selections are handled by UserMenuListener, which is given the
                // fragment whose list built the items.
                menu.setOnMenuItemClickListener(UserMenuListener(fragment))
                menu.show()
            }
            1 -> {
                // Expands the cheer bar into the scrollable list of cheers
                val cheerBar = target as LegacyCheerBarComponent
                // isUpdating stays true until the rebuild below finishes, and while it is set
                // ComponentClickListener case 1 skips handleClick.
                cheerBar.isUpdating = true
                cheerBar.isExpanded = true
                ViewHelper.removeViews(cheerBar.collapsedView)
                ViewHelper.showViews(cheerBar.expandedView)
                // A new adapter is built on each expansion and stored on the component before it
                // is attached to the list.
                val adapter = cheerBar.FeedCheerAdapter()
                cheerBar.cheerAdapter = adapter
                cheerBar.cheerList.setAdapter(adapter)
                cheerBar.cheerList.setStartIndex(2)
                // The visible range runs from the post card's first loaded cheer to its last
                // loaded cheer.
                cheerBar.cheerList.setStartAndEnd(
                    cheerBar.getPostCard().getFirstLoadedCheer(),
                    cheerBar.getPostCard().getLastLoadedCheer()
                )
                val loadedCheers: PostCard.CheerLoader = cheerBar.getPostCard().loadedCheers
                val emptyCheer = CheerData()
                cheerBar.nameText.text =
                    (loadedCheers.firstOrNull() ?: emptyCheer).userFirstName
                cheerBar.cheerList.setOvershootEnabled(false)
                // The touch, view-change and gesture listeners are all bound to this cheer bar, so
                // list events reach the component.
                cheerBar.cheerList.setExternalTouchListener(CheerBarTouchListener(cheerBar))
                cheerBar.cheerList.setCurrentViewChangeListener(SelectionListener(cheerBar))
                cheerBar.cheerList.setExternalGestureListener(
                    GestureDetector(cheerBar.viewContext, CheerBarGestureListener(cheerBar))
                )
                // The flag is cleared before notifyDataSetChanged and reset, so the redraw runs
                // with the bar no longer marked as updating.
                cheerBar.isUpdating = false
                cheerBar.cheerAdapter.notifyDataSetChanged()
                cheerBar.cheerList.reset()
            }
            2 -> {
                val card = target as AmbassadorCardComponent
                // The dismiss listener runs with the card before the analytics event and the
                // invite screen.
                MNCallback.safeInvoke(card.dismissListener, card)
                Analytics.sendSpaceEvent(
                    "clicked invite button on member card",
                    "click",
                    "button",
                    "member_card_invite_button",
                    Spaces.currentSpace.value.id
                )
                InviteFragment().show()
            }
            3 -> {
                val component = target as SearchResultFlexSpaceComponent
                val navigationBus: Message.Bus<NavigationCommand> = MBApplication.getNavigationBus()
                val id = (component.model as SearchResultFlexSpaceModel).flexSpace.id
                // clearBackStack is true, so the command asks for the back stack to be cleared
                // when moving to the space.
                val space = NavigateToSpace(id, clearBackStack = true)
                val scope: CoroutineScope = MBApplication.getScope()
                // The command is sent on the application scope rather than a screen's own scope.
                navigationBus.send(space, scope)
            }
            else -> ((target as WelcomeDetailComponent).model as WelcomeDetailModel).signalOnCloseButtonClick()
        }
    }
}
