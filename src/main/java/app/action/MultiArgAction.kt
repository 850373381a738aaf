/*
 * Carries three untyped values and a kind in a serializable MNAction whose run step passes it to
 * ActionDispatcher, while runThrows casts the values in the order its branch expects. Kind 0 needs
 * a String, an AboutFlexSpaceFragment and optional MemberQueryOptions; every other kind needs a
 * Person, a LegacyButtonComponent and a ProfileFragment.
 */
package app.action

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of two actions chosen by [kind], using the captured [first], [second] and [third] values.
 */
class MultiArgAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : MNAction, Serializable {

    /**
     * Both branches make the same call, so kind only matters in runThrows.
     */
    override fun run() {
        when (kind) {
            0 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    override fun runThrows() {
        when (kind) {
            // Opens the filtered member list of the space
            0 -> FragmentNavigator.showFragment(
                GeneralMembersListFragment.forSpaceMembersFiltered(
                    first as String,
                    (second as AboutFlexSpaceFragment).space.id,
                    third as MemberQueryOptions?
                )
            )
            // Resets the follow button after un-following the person
            else -> {
                // Reached for every kind but 0, negative values included; a value of the wrong
                // type makes its cast throw ClassCastException.
                val person = first as Person
                val button = second as LegacyButtonComponent
                val fragment = third as ProfileFragment
                // The person's id is logged before any UI change.
                Timber.d("Successfully un-followed user ${person.id}")
                (button.model as LegacyButtonModel).markIdle()
                // The button gets the follow string and style 220, and renderAndPopulate comes
                // after both so the view shows them.
                button.model.setTitle(R.string.follow)
                button.setStyle(220)
                button.renderAndPopulate()
                (fragment.chatButton?.model as LegacyButtonModel?)?.apply {
                    // The parsed count is not used; the title is reset to zero
                    (fragment.chatButton?.model as LegacyButtonModel?)?.title?.get(fragment)?.let { Integer.parseInt(it) }
                    setTitle(0.toString())
                }
                (fragment.chatButton?.model as LegacyButtonModel?)?.markDirty()
            }
        }
    }
}
