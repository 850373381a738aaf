package app.views

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.mb.R

/**
 * Click on a tabbed screen's basic filter badge (app.billing.ActionDispatch case 12): a popup under
 * the badge lists the tabs by title, and the chosen one becomes the current tab. Item ids are tab
 * positions.
 */
class BadgeClickListener(
    val fragment: LegacyBaseTabbedParentFragment,
    val badge: BadgeView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val menu = PopupMenu(MBApplication.getMainActivity(), badge)
        menu.menuInflater.inflate(R.menu.empty_menu, menu.menu)
        fragment.tabs.forEachIndexed { position, tab -> menu.menu.add(0, position, position, tab.title) }
        menu.setOnMenuItemClickListener { item ->
            fragment.switchToChild(item.itemId)
            true
        }
        menu.show()
    }
}
