/*
 * Runs one of four callback bodies, chosen by method, through one serializable consumer. The
 * consumer carries a receiver, a stored value (arg) and a follow-up callback (next). The
 * four-argument constructor takes every value explicitly. The PostCard constructor fixes method at
 * 2. acceptThrows casts the three stored values to the types its branch expects, does its work,
 * then passes control to next or to callbacks built around it.
 */
package app.fragments.actions

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.models.MembershipStatus
import com.syrino.android.features.onboarding.models.constants.MembershipProblem
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable
import timber.log.Timber
import app.callbacks6.ActionConsumer as ActionForwarder
import app.fragments.actions.TwoArgActionRunner as DestinationAction

class CaseConsumer : MNConsumer<Any?>, Serializable {
    // Selects which of the merged callback bodies runs.
    val method: Int
    /**
     * self, next and arg are untyped, and each branch casts them. The constructor arguments must
     * therefore match what that method's branch expects.
     */
    val self: Any?
    val next: Any?
    val arg: Any?

    constructor(self: Any?, arg: Any?, next: Any?, method: Int) {
        this.method = method
        this.self = self
        this.arg = arg
        this.next = next
    }

    constructor(self: PostCard, next: MNAction, arg: CheerData) {
        method = 2
        this.self = self
        this.next = next
        this.arg = arg
    }

    /**
     * Every index makes the same bridge call, so accept does not depend on method.
     */
    override fun accept(self: Any?) {
        when (this.method) {
            0 -> ConsumerBridge.accept(this, self)
            1 -> ConsumerBridge.accept(this, self)
            2 -> ConsumerBridge.accept(this, self)
            else -> ConsumerBridge.accept(this, self)
        }
    }

    /**
     * Inside this method, arg is the incoming value and this.arg is the stored one; most branches
     * read both.
     */
    override fun acceptThrows(arg: Any?) {
        when (method) {
            0 -> {
                val r = self as MainContainerFragment
                val destination = this.arg as StickyNavigationDestination
                val next = next as MNAction
                val child = arg as PlaceholderFragment
                // Both callbacks are built around next: DestinationAction index 0 also receives
                // the stored destination, and ActionForwarder index 0 is the error callback.
                r.ensureFlexSpaceCollections(child, DestinationAction(destination, next, 0), ActionForwarder(next, 0))
            }
            1 -> {
                val r = self as PostDetail
                val commentData = this.arg as CommentData
                val next = next as MNAction
                val childData = arg as ListData<CommentData>
                Timber.d("Fetched ${childData.size()} child comments")
                // The fetched list replaces the children under the stored comment's replyToId, and
                // next runs only after that.
                r.replaceChildComments(commentData.replyToId, childData)
                MNCallback.safeInvoke(next)
            }
            2 -> {
                val r = self as PostCard
                val next = next as MNAction
                val cheerData = this.arg as CheerData
                val error = arg as CommandError
                Timber.w("Un-Cheer Failed: ${error.message}")
                // Calls updateCurrentUserCheer(true) and copies the stored cheer's id and
                // createdAt onto the object it returns, before invoking next.
                r.updateCurrentUserCheer(true).apply {
                    id = cheerData.id
                    createdAt = cheerData.createdAt
                }
                MNCallback.safeInvoke(next)
            }
            else -> {
                val r = self as MembershipStatus
                val onSuccess = this.arg as MNConsumer<Any?>
                val next = next as MNConsumer<Any?>
                val error = arg as CommandError
                // A 404 sets problem to REQUEST_UNANSWERED and passes it to the stored success
                // consumer, not to next. Any other status, such as 500, goes to next.accept and
                // leaves problem unchanged.
                if (error.isStatus(404)) {
                    Timber.d("No Invite Request. Answers Required (Recoverable)!")
                    r.problem = MembershipProblem.REQUEST_UNANSWERED
                    onSuccess.accept(MembershipProblem.REQUEST_UNANSWERED)
                } else {
                    next.accept(error)
                }
            }
        }
    }
}
