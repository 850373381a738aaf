/*
 * Handles icon clicks on two kinds of target. Kind 0 makes an edit component's right icon toggle
 * password visibility or clear the input. Any other kind stores the tapped segment as the current
 * user's canned segment and has the owning fragment save it. The target must match its kind, or
 * the cast throws.
 */
package app.consumers5

import android.view.View
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.SearchSegmentFragment

/**
 * Shared click listener; [kind] selects which handler runs on [target].
 */
class EditIconClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val target = target as EditComponent
                // Behavior and input style flip together: a SHOW_PASSWORD click masks the text and
                // turns the icon to HIDE_PASSWORD, and a HIDE_PASSWORD click does the reverse.
                // Unlisted behaviors do nothing.
                when (target.model.rightIconBehavior) {
                    EditComponentRightIconBehavior.SHOW_PASSWORD -> {
                        target.model.rightIconBehavior = EditComponentRightIconBehavior.HIDE_PASSWORD
                        target.model.setInputStyle(EditComponentInputStyle.PASSWORD)
                        target.renderAndPopulate()
                    }
                    EditComponentRightIconBehavior.HIDE_PASSWORD -> {
                        target.model.rightIconBehavior = EditComponentRightIconBehavior.SHOW_PASSWORD
                        target.model.setInputStyle(EditComponentInputStyle.PASSWORD_VISIBLE)
                        target.renderAndPopulate()
                    }
                    EditComponentRightIconBehavior.CLEAR_INPUT -> target.binding.fieldInput.clear()
                    else -> {}
                }
            }
            else -> {
                val adapter = target as SearchSegmentFragment.SegmentAdapter
                // The clicked view's tag must hold a ViewHolder, or this cast throws.
                val segment = (v.tag as SearchSegmentFragment.SegmentAdapter.ViewHolder).segment
                val fragment = adapter.fragment
                User.current().setCannedSegment(segment)
                fragment.save()
            }
        }
    }
}
