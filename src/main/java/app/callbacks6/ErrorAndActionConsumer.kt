/*
 * A single-argument callback that carries two captured values, owner and payload, and uses
 * caseIndex to decide how to cast them and what to run when triggered. Case 1 passes owner,
 * payload and x together to VideoSource.handleError. Case 0 uses x only for logging and forwards
 * the captured error. Cases 2, 3 and the default ignore x and act only on the captured pair,
 * driving a fragment or model.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.MenuItemModel
import timber.log.Timber
import java.io.Serializable

class ErrorAndActionConsumer(val owner: Any, val payload: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(x: Any?) {
        when (caseIndex) {
            0 -> {
                val networkError = x as CommandError
                Timber.w("Payment Resolution Failed: Network Fetch Failed: ${networkError.message}")
                // The error forwarded is the captured payload, not x.
                MNCallback.safeInvoke(owner as MNConsumer<CommandError>, payload as CommandError)
            }
            1 -> {
                VideoSource.handleError(owner as VideoSource, payload as MNAction, x as CommandError)
            }

            2 -> {
                (owner as GlobalCreationFragment).run {
                    // x is ignored; the selected feature was captured at construction.
                    handleFeatureSelected(payload as GlobalCreationFragmentModel.SelectableFeature)
                }
            }
            3 -> (owner as SwitcherPageFragment).run {
                (payload as MenuItemModel).markIdle()
                drawerHost.closeDrawer()
            }

            else -> {
                // Here owner is the comment model and payload the fragment, the reverse of the
                // fragment-first order in cases 2 and 3.
                val commentModel = owner as CommentModel
                val fragment = payload as PostDetailFragment
                Timber.d("Comment [${commentModel.comment.id}] Reply Button Clicked")
                fragment.startReplyToComment(commentModel.comment)
            }

        }
    }
}
