/*
 * Wraps one of four deferred actions in a serializable MNAction, with mode deciding which types
 * target and extra must have. Mode 0 starts editing a comment on a post detail screen. Mode 1
 * attaches live video to a broadcast screen once its footer renders. Mode 2 shows a
 * single-versus-all dialog offering a SwitchAction and a ShareCallbackAction for a post card. Any
 * other mode follows a Person through NetworkPresenter.followUser. The work lives in runThrows,
 * and every branch of run uses the interface default.
 */
package app.feed.callbacks

import android.content.Context

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import app.content.callbacks.SwitchAction
import app.dialogs.MultiAction
import app.live.callbacks.LiveVideoViewConsumer
import app.media2.ShareCallbackAction
import app.handlers3.FeedbackConsumer as FailureHandlers

import java.io.Serializable

import timber.log.Timber

class FollowActionDispatcher(
            val target: Any,
            val extra: Any,
            val mode: Int,
        ) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                (target as PostDetailFragment)
                    .startEditingComment((extra as CommentModel).comment)
            }

            // Components are refreshed before the render callback is registered, so
            // LiveVideoViewConsumer gets the url and aspect ratio when the footer container
            // finishes rendering. The loading dialog closes right away, not after that render.
            1 -> {
                (target as LiveBroadcastFragment)
                val liveViewerData = extra as LiveViewerData
                val url = liveViewerData.url
                val aspectRatio = liveViewerData.aspectRatio
                target.refreshComponents()
                target.footerSplitContainer.setOnRenderComplete(
                    LiveVideoViewConsumer(target, url, aspectRatio),
                )
                LoadingDialog.close()
            }

            2 -> {
                val context = target as Context
                val extra2 = extra as PostCard
                // The dialog receives the constant 7 and true, plus one action per choice, each
                // built from the same context and post card with its own constant.
                DialogUtil.showSingleVsAllInstanceDialog(
                    7,
                    true,
                    SwitchAction(context, extra2, 5),
                    ShareCallbackAction(context, extra2, 2),
                )
            }

            else -> {
                // In this branch extra must be a non-null MNConsumer. MultiAction pairs it with
                // the person for the success path, and failures go to followFailed.
                val person = target as Person
                Timber.d("Follow Selected")
                NetworkPresenter.followUser(
                    FragmentNavigator.getCurrentFragment(),
                    person.id,
                    MultiAction(person, extra as MNConsumer<*>),
                    FailureHandlers.followFailed,
                )
            }
        }
    }

    /**
     * mode does not affect run; every branch uses the default.
     */
    override fun run() {
        when (mode) {
            0 -> super.run()
            1 -> super.run()
            2 -> super.run()
            else -> super.run()
        }
    }
}
