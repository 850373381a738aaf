/*
 * Forwards a result to the stored delegate, with caseId picking how the value is read and what is
 * passed on. Case 0 turns a membership problem into true or false. Cases 1, 2, 4 and the default
 * take a CommandError and pass on either it or a sign-up failure, and every one of them except
 * case 4 logs it first. Case 3 passes either an empty string or a dialog result. Cases 0 and 3
 * call delegate.accept directly, whereas the error cases go through MNCallback.safeInvoke.
 */
package app.callbacks6

import com.syrino.android.data.json.MemberData
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.MembershipProblem
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable
import timber.log.Timber

class SwitchingConsumer(
    delegate: MNConsumer<*>,
    private val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") private val delegate = delegate as MNConsumer<Any?>
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                val authStatus = value as MembershipProblem
                // The enum constant is compared by identity; any problem other than NONE counts as
                // invalid.
                if (authStatus === MembershipProblem.NONE) {
                    Timber.d("User Membership Status is VALID.")
                    delegate.accept(true)
                } else {
                    Timber.d("User Membership Status is NOT VALID.")
                    delegate.accept(false)
                    // The membership-status flow starts only after the delegate has already
                    // received false.
                    Onboarding.navigator.beginMembershipStatus()
                }
            }
            1 -> {
                val error = value as CommandError
                Timber.w("Failed to create a user token from the token credentials!")
                MNCallback.safeInvoke(delegate, AppSessionResult.signUpFailure(error, true))
            }
            2 -> {
                val error = value as CommandError
                Timber.e("Failed to save user data: " + error.message)
                MNCallback.safeInvoke(delegate, error)
            }
            3 -> {
                val filteredMembers = value as ListData<MemberData>
                // An empty member list yields an empty string for the delegate, and no dialog is
                // involved.
                if (filteredMembers.isEmpty()) {
                    delegate.accept(String.empty())
                } else {
                    // The items are copied into a new ArrayList, and whatever
                    // showAppropriateDialog returns is what the delegate receives.
                    delegate.accept(MembersNotMentionedPopup.showAppropriateDialog(ArrayList(filteredMembers.items)))
                }
            }
            4 -> {
                val error = value as CommandError
                MNCallback.safeInvoke(delegate, error)
            }
            else -> {
                val error = value as CommandError
                Timber.w("Could not mark notifications as read: " + error.message)
                MNCallback.safeInvoke(delegate, error)
            }
        }
    }
}
