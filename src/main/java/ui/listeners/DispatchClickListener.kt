/*
 * Handles a click by casting the stored target to the type its integer descriptor expects and
 * running one action. The actions are: expanding a cheer bar, opening a member's profile, toggling
 * a rewards section, running an action, signalling a menu item's right-side click, or focusing a
 * field edit text. Descriptor 0 throws. Every value above 5, and every negative value, reaches the
 * field edit text branch.
 */
package ui.listeners

import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.FieldEditText
import com.syrino.mb.R
import timber.log.Timber

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class DispatchClickListener(val target: Any, val __descriptor: Int) : View.OnClickListener {
    /**
     * The view is used only in the last branch, where it is passed on to the field's external
     * listener.
     */
    override fun onClick(view: View?) {
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (its shrunk click handler) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> {
                val adapter = target as LegacyCheerBarComponent.FeedCheerAdapter
                val component = adapter.owner
                // Taps are ignored while cheers are being fetched. Otherwise the collapsed view is
                // removed, the expanded view is shown, and the view is populated before the
                // controls are updated.
                if (!component.isFetching) {
                    component.isCollapsed = false
                    ViewHelper.removeViews(component.collapsedView)
                    ViewHelper.showViews(adapter.owner.expandedView)
                    adapter.owner.populateView()
                    adapter.owner.updateControls()
                }
            }
            2 -> {
                val member = target as MemberData
                // Invite placeholders and empty members do not navigate.
                if (!member.isInvitePlaceholder && member.isNotEmpty()) {
                    Timber.d("Launching Member Profile %s", member.id)
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
                }
            }
            3 -> {
                val fragment = target as AmbassadorFragment
                // The flag, the subtitle's visibility and the arrow icon change together. An
                // expanded section collapses with a downward arrow, and a collapsed one expands
                // with an upward arrow.
                if (fragment.isRewardsExpanded) {
                    fragment.isRewardsExpanded = false
                    ViewHelper.removeViews(fragment.mRewardsSubtitle)
                    fragment.mRewardsIcon.setImageResource(R.drawable.arrow_tip_down)
                } else {
                    fragment.isRewardsExpanded = true
                    ViewHelper.showViews(fragment.mRewardsSubtitle)
                    fragment.mRewardsIcon.setImageResource(R.drawable.arrow_tip_up)
                }
            }
            // The cast is nullable, so a null target makes the click a no-op.
            4 -> (target as MNAction?)?.run()
            5 -> (target as MenuItemComponent).itemModel.signalRightItemClickListener()
            else -> {
                val field = target as FieldEditText
                // Focus and the keyboard are applied only when focusOnClick is set, but the
                // external listener is called either way.
                if (field.focusOnClick) {
                    field.mInputText.requestFocus()
                    AppUtil.showKeyboard()
                }
                val listener = field.externalClickListener
                listener?.onClick(view)
            }
        }
    }
}
