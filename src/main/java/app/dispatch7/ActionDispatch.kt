/*
 * Runs one step from a fixed set of deferred UI and data actions on a single stored target, so
 * that step can be handed around as one serializable MNAction. The constructor fixes both target
 * and opcode. On each call, runThrows casts target to the type its branch expects, calls into it
 * and returns. A target of the wrong type makes that cast throw ClassCastException out of
 * runThrows. Opcodes 0 through 11 have their own branches, and any other value, negative ones
 * included, falls to the last branch.
 */
package app.dispatch7

import app.feed.callbacks.ComposerFocusTask
import app.runnable.ActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.Person
import com.syrino.android.features.detail.components.PostPreviewCardComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.mb.R
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serializing an instance also serializes target, so it succeeds only when target is null or of a
 * serializable class.
 */
class ActionDispatch(val target: Any?, val opcode: Int) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun runThrows() {
        when (opcode) {
            0 -> {
                target as NetworkEventImpl
                target.broadcastEventHeaderActivity(target.parentId)
                return
            }
            1 -> {
                val postPreviewCardComponent = target as PostPreviewCardComponent
                val showTitleText = postPreviewCardComponent.mTitleText
                // Both text views must exist; if either is null, the branch changes nothing.
                if (showTitleText != null && postPreviewCardComponent.mContentText != null) {
                    val lines = showTitleText.getLineCount()
                    // The content gets whatever lines the title leaves free
                    val maxLines = 3 - lines + 1
                    // A one-line title leaves 3 content lines, a two-line title leaves 2, and a
                    // three-line title leaves 1.
                    postPreviewCardComponent.mContentText.setMaxLines(maxLines)
                    return
                }
                return
            }
            2 -> {
                val horizontalFaceListAdapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
                LoadingDialog.close()
                // The loading dialog is closed before the adapter is told to rebind its rows.
                horizontalFaceListAdapter.notifyDataSetChanged()
                return
            }
            3 -> {
                val invocationCallback = target as MNAction
                invocationCallback.run()
                return
            }
            4 -> {
                val courseProgressCardComponent = target as CourseProgressCardComponent
                courseProgressCardComponent.refresh(true)
                return
            }
            5 -> {
                val postDetailsFragment = target as PostDetailFragment
                // Position 0 is left alone, so with 10 items, positions 1 to 9 are rebound.
                postDetailsFragment.recyclerAdapter.notifyItemRangeChanged(1, postDetailsFragment.recyclerAdapter.itemCount - 1)
                // A pending new comment takes precedence over a pending scroll. The flag is
                // cleared first, so the composer focus task is posted only once.
                if (postDetailsFragment.startNewComment) {
                    postDetailsFragment.startNewComment = false
                    postDetailsFragment.post(ComposerFocusTask(postDetailsFragment))
                } else if (postDetailsFragment.scrollToCommentId > -1L) {
                    postDetailsFragment.post(ActionRunnable(postDetailsFragment, 1))
                }
                return
            }
            6 -> {
                val secondaryActionViewHolder = target as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                (secondaryActionViewHolder.component.getModel() as NavigationButtonModel).markIdle()
                return
            }
            7 -> {
                val webJSHooks = target as WebJSHooks
                webJSHooks.jsFunctions.alertComplete()
                return
            }
            8 -> {
                val imageUrl = target as String
                AssetHandler.downloadFileInBackground(AssetData.createForDownload(imageUrl))
                return
            }
            9 -> {
                val response = target as AtomicBoolean
                // Any code holding the same AtomicBoolean sees true afterwards, including code on
                // other threads.
                response.set(true)
                return
            }
            10 -> {
                val member = target as Person
                // The profile screen is built from the person's id alone.
                val createForUser = ProfileFragment.Companion.createForUser(member.id)
                createForUser.show()
                return
            }
            11 -> {
                target as OwnableSpace
                // Only the space id is carried in the navigation command.
                sendNavigationCommand(NavigateToSpaceManagementSettings(target.id))
                return
            }
            else -> {
                // Every unmatched opcode lands here, so target must be an MNConsumer. It receives
                // the result of MoreMenuResult.create(7), but only after the loading dialog closes
                // and the deleted toast is shown.
                val callback = target as MNConsumer<Any?>
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
                val create = MoreMenuResult.Companion.create(7)
                MNCallback.safeInvoke(callback, create)
                return
            }
        }
    }
}
