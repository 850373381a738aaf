/*
 * Carries one of nine UI follow-ups as a serializable action. The kind picks which cast and call
 * runThrows applies to target: delaying a player action, toggling menus or components, idling
 * buttons, opening card editing or dismissing a dialog. run does not do the work itself but hands
 * this object to ActionDispatcher.runSafely.
 */
package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.ui.components.ExpandableMenuItemComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import app.dispatch4.ActionDispatcher
import app.runnables2.PlayerActionRunnable
import java.io.Serializable

/**
 * target must have the type that the chosen kind casts it to; a mismatch throws ClassCastException
 * from runThrows.
 */
class ActionTask(val target: Any, val kind: Int) : MNAction, Serializable {
  override fun run() {
    ActionDispatcher.runSafely(this)
  }

  override fun runThrows() {
    when (kind) {
      0 -> {
        val fragment: MBFragment = (target as CourseContentFragment)
        // Schedules PlayerActionRunnable with code 3 on the same fragment after a delay of 200L,
        // in whatever unit runWithDelay uses.
        fragment.runWithDelay(PlayerActionRunnable(fragment, 3), 200L)
        return
      }
      1 -> {
        val showPostDetail: () -> Unit = (target as () -> Unit)
        showPostDetail()
        return
      }
      2 -> {
        val fragment: LiveSpaceParticipantsFragment = (target as LiveSpaceParticipantsFragment)
        // Toggles the title's secondary right item and hides the search bar, both through their
        // component models.
        fragment.titleComponent.model.toggleSecondaryRightVisible()
        (fragment.searchBarComponent.model as SearchBarModel).gone()
        return
      }
      3 -> {
        val button = (target as LegacyButtonComponent)
        (button.model as LegacyButtonModel).markIdle()
        return
      }
      4 -> {
        val buttonModel: LegacyButtonModel = (target as LegacyButtonModel)
        buttonModel.markIdle()
        return
      }
      5 -> {
        val fragment: SettingsBillingFragment = (target as SettingsBillingFragment)
        val customerData: CustomerData = fragment.customerData
        // Builds the card-edit screen from the fragment's current customer data and billing
        // countries, then opens it through the fragment itself.
        fragment.openUpdateCard(UpdateCardFragment.createForCardEdit(customerData, fragment.billingCountries))
        return
      }
      6 -> {
        val menuItem: ExpandableMenuItemComponent = (target as ExpandableMenuItemComponent)
        menuItem.toggleExpanded()
        return
      }
      7 -> {
        val component: BaseComponent<*, *> = (target as BaseComponent<*, *>)
        // Hides the component, then stops its animation and marks it stopped, all on the same
        // model.
        component.model.toggleGone(true)
        component.model.stopAnimation(false)
        component.model.markAnimationStopped()
        return
      }
      else -> {
        val dialog = (target as SmallDialog)
        dialog.dismiss()
        return
      }
    }
  }

}
