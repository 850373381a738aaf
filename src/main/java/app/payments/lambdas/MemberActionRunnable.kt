/*
 * Runs one of two member-related follow-ups chosen by kind. firstArg and secondArg are untyped and
 * are cast to whatever that kind needs, so a mismatched pair throws ClassCastException only when
 * the action runs.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import java.io.Serializable

class MemberActionRunnable(val firstArg: Any, val secondArg: Any?, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                // Kind 0: firstArg is the list title and secondArg the plan screen; it opens a
                // members list filtered to that screen's space and presence filter.
                val title = firstArg as String
                val activeFragment = secondArg as InternalPlanAboutFragment
                val members = GeneralMembersListFragment.forBundleMembersFiltered(
                    title,
                    activeFragment.space.id,
                    MemberQueryOptions.create(activeFragment.presenceFilterID)
                )
                FragmentNavigator.showFragment(members)
            }
            else -> {
                // Any other kind: firstArg is the person and secondArg an optional consumer; it
                // closes the loading dialog, marks all feeds stale, shows a toast with the
                // person's first name, then passes "BLOCK" to the consumer.
                val person = firstArg as Person
                val selectionTapped = secondArg as MNConsumer<String>?
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(R.string.you_have_unblocked_member_template, person.firstName)
                )
                MNCallback.safeInvoke<String>(selectionTapped, "BLOCK");
            }
        }
    }
}
