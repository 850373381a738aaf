/*
 * Runs one of two unrelated handlers selected by which, casting the five constructor values for
 * that case. Case 0 is the second step of the comment re-fetch that CommentActionConsumer starts.
 * It replaces the root comments with the fetched page. For a root target it fires the callback at
 * once; for a reply it first fetches the target's thread and leaves the callback to CaseConsumer.
 * Any other value handles a tapped badge on the profile edit screen: it compares the badge with
 * three others to confirm a guessed location, open the location editor or clear the location.
 */
package app.content.callbacks

import app.callbacks6.ResponseRouter
import app.fragments.actions.CaseConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.selection.DelayedSelectionAction
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

class CommentFetchConsumer(
    private val receiver: Any,
    private val commentData: Any,
    private val onSuccess: Any,
    private val handler: Any,
    private val onError: Any,
    private val which: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(item: Any) {
        when (which) {
            0 -> {
                val postDetail = receiver as PostDetail
                val targetComment = commentData as CommentData
                val onCommentDeleted = onSuccess as MNAction
                val subscriptionHandler = handler as SubscriptionHandler
                val onError = onError as MNConsumer<Any?>

                item as ListData<*>
                @Suppress("UNCHECKED_CAST")
                postDetail.setRootComments(item as ListData<CommentData>)

                if (!targetComment.hasParent()) {
                    // Target is a root comment
                    Timber.d("Fetched ${item.size()} around target comment.")
                    MNCallback.safeInvoke(onCommentDeleted)
                }
                else {
                    // Target is a child comment: fetch its thread
                    Timber.d("Fetching child thread centered around target (child) comment...")
                    // The fetch is centred on targetComment.id under its parent replyToId.
                    // CaseConsumer case 1 receives the thread and holds onCommentDeleted, and
                    // ResponseRouter case 2 wraps onError.
                    NetworkPresenter.getChildrenComments(
                        subscriptionHandler,
                        postDetail.postId,
                        targetComment.id,
                        targetComment.replyToId,
                        null,
                        null,
                        CaseConsumer(postDetail, targetComment, onCommentDeleted, 1),
                        ResponseRouter(onError, 2)
                    )
                }
            }

            else -> {
                // The two Ref values are read when a badge arrives, so their elements can be
                // assigned after this consumer is built.
                val wrapperRef = receiver as Ref.ObjectRef<*>
                val user = commentData as User
                val parent = onSuccess as ProfileEditFragment
                val locationBadge = handler as BadgeModel
                val deleteBadgeRef = onError as Ref.ObjectRef<*>
                item as BadgeModel

                // Badges are compared with equals, and only the first match is handled. A confirm
                // badge without a guessed location does nothing and does not fall through, and a
                // badge matching none of the three is ignored.
                if (item == wrapperRef.element) {
                    if(user.hasGuessedLocation) {
                        user.saveGuessedLocation()
                        parent.isLocationConfirmed = true
                        parent.populateUser(user)

                        parent.runWithDelay(
                            DelayedSelectionAction(parent, user, 1),
                            3000L)
                    }
                }
                else if (item == locationBadge) {
                    Timber.d("Launching Location Editor...")
                    val fragment = SearchLocationFragment()
                    fragment.setSaveOnServer(false)
                    FragmentNavigator.showFragment(fragment)
                }
                else if (item == deleteBadgeRef.element) {
                    user.clearLocationData()
                    parent.populateUser(user)
                }
            }
        }
    }

}
