/*
 * Dispatches a click on the caseIndex fixed at construction, and each branch casts target to the
 * type it acts on. Case 0 fills a popup with the bug reporter's projects, and case 1 forwards a
 * cheer-bar click unless the bar is rebuilding. Case 2 copies text and shows a success toast, and
 * cases 3 to 6 run an action, signal an onboarding back press, open a member profile or dismiss a
 * tip. Index 7 and any other value set a badge's spinner.
 */
package app.ui.events

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.empty
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.onboarding.component.OnboardingFooterComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.BadgeWithCountView
import com.syrino.mb.R
import ui.callbacks.DeviceLabelCallbacks as SelectionListener
import timber.log.Timber

/** Click listener whose behaviour is chosen by [caseIndex]; [target] is the object it acts on. */
class ComponentClickListener(val target: Any, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                // Shows a popup listing the Jira projects to pick from
                val fragment = target as BugReporterFragment
                val mainActivity = MBApplication.getMainActivity()
                val squadButton = fragment.binding.squadButton
                // The popup anchors to the squad button, and each item's id is its index in
                // projectList.projects, so SelectionListener can be given the fragment and look
                // the project up by position.
                val menu = PopupMenu(mainActivity, squadButton)
                menu.menuInflater.inflate(R.menu.empty_menu, menu.menu)
                val size = fragment.projectList.projects.size
                for (i in 0 until size) {
                    val project = fragment.projectList.projects[i]
                    menu.menu.add(0, i, 0, project.name)
                }
                menu.setOnMenuItemClickListener(SelectionListener(fragment))
                menu.show()
            }
            1 -> {
                val cheerBar = target as LegacyCheerBarComponent
                // ActionClickListener case 1 sets isUpdating while it rebuilds the expanded bar,
                // so clicks during that rebuild are dropped.
                if (!cheerBar.isUpdating) {
                    cheerBar.handleClick()
                }
            }
            2 -> {
                val component = target as ClipboardFieldComponent
                (component.model as ClipboardFieldModel).onAfterCopied.run()
                AppUtil.setClipboardText(
                    (component.model as ClipboardFieldModel).textToCopy,
                    String.empty(),
                    false
                )
                // The success toast shows the message taken from the same model as the copied
                // text.
                ToastUtil.showSuccess((component.model as ClipboardFieldModel).successMessage)
            }
            3 -> (target as MNAction).run()
            4 -> (target as OnboardingFooterComponent).model.signalBackButtonClicked()
            5 -> {
                val component = target as SearchResultMemberComponent
                // The profile opened is for the member id that was just logged.
                Timber.d("Launching Member Profile " + (component.model as SearchResultMemberModel).memberData.id)
                FragmentNavigator.showFragment(
                    ProfileFragment.createForUser((component.model as SearchResultMemberModel).memberData.id)
                )
            }
            6 -> (target as TipWithButton).dismiss()
            else -> {
                val badge = target as BadgeWithCountView
                // The argument follows the count's visibility, so a visible count gives
                // showSpinner(true) and a hidden or gone count gives showSpinner(false).
                badge.showSpinner(badge.countView.visibility == View.VISIBLE)
            }
        }
    }
}
