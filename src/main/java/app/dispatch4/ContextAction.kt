/*
 * Bundles a target, an argument and a branch number into one serializable MNAction whose runThrows
 * casts target and arg to the types that branch expects and then does that branch's work. run does
 * not do the work itself; it hands the action to ActionDispatcher. A branch paired with the wrong
 * target or argument type throws ClassCastException when it runs.
 */
package app.dispatch4

import android.content.Context
import android.content.Intent
import app.actions.DialogAction
import app.actions.SwitchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable

/**
 * Serializable action that runs one of several callbacks against [target] and [arg], chosen by [branch].
 */
class ContextAction(
  @JvmField val target: Any,
  @JvmField val arg: Any,
  @JvmField val branch: Int,
) : MNAction, Serializable {

  override fun runThrows() {
    when (branch) {
      0 -> {
        val debouncer = target as MNDebouncer
        // At runtime this cast only checks for a one-argument function, because generic parameter
        // types are erased, so a lambda with the wrong parameter type fails only when it is
        // invoked.
        val unlocker = arg as (NavigationAction) -> Unit
        // The callback is handed the action that unlocks the debouncer once it is done.
        if (!debouncer.isPending()) {
          // Setting pending before the call blocks re-entry. No scheduleUnlock follows in this
          // branch, so the debouncer stays pending until the callback uses the action it receives.
          debouncer.setPending(true)
          unlocker.invoke(
            NavigationAction(
              debouncer,
              0,
            )
          )
        }
      }
      1 -> (target as MNConsumer<Space>).accept((arg as Space))
      2 -> {
        val onCancelDraftChosen = target as PostDetailFragment
        val postAction = arg as MNAction
        // The draft is cleared before postAction runs, so the follow-up sees the draft already
        // gone.
        onCancelDraftChosen.clearDraft()
        MNCallback.safeInvoke(postAction)
      }
      3 -> (target as PostDetailFragment).startReplyToComment((arg as CommentModel).comment)
      4 -> {
        val composerComponentModel = target as ComposerComponentModel
        val postFragment = arg as PostFragment
        // The toast appears only when the draft holds an uploaded video asset, while markDirty
        // runs in both cases.
        if (composerComponentModel.draftPost.hasUploadedVideoAsset) {
          ToastUtil.showDefault(ContextResolver.getString(postFragment, R.string.video_processing_toast_message))
        }
        composerComponentModel.markDirty()
      }
      5 -> {
        val accept = target as ButtonModel
        val popup = arg as StrictPrivacyPopup
        accept.markIdle()
        popup.consentChecked = false
        // The return intent is set before canNavigate flips and the dialog is dismissed, so the
        // accepted flag is in place before navigation is allowed.
        FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
        popup.canNavigate = true
        FullScreenContainerDialog.dismissIfShowing()
      }
      else -> {
        // Every branch value other than 0 to 5, negatives included, lands here. Dialog kind 7 gets
        // a DialogAction and a SwitchAction built on the same context and card, both with branch
        // 5.
        val context = target as Context
        val toggleRegister = arg as PostCard
        DialogUtil.showSingleVsAllInstanceDialog(7, true, DialogAction(context, toggleRegister, 5), SwitchAction(context, toggleRegister, 5))
      }
    }
  }

  override fun run() {
    // Execution goes through ActionDispatcher rather than calling runThrows directly.
    ActionDispatcher.dispatch(this)
  }
}
