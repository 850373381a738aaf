/*
 * Packs a target, an argument and an integer kind into one serializable action, and the kind picks
 * which of five deferred steps runs. run never does the work itself: for every kind it hands this
 * object to ActionDispatcher.dispatch. runThrows carries out the chosen step, casting target and
 * argument to the types that step needs. A target or argument of the wrong type for its kind fails
 * with ClassCastException there.
 */
package app.events

import android.content.Context
import app.actions4.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

class DeferredAction(
  private val target: Any,
  private val argument: Any,
  private val kind: Int,
) : MNAction, Serializable {

  @Throws(Throwable::class)
  public override fun runThrows() {
    when (kind) {
      0 -> {
        val event = target as UserActivityEvent
        val feedUpdateData = argument as FeedUpdateData
        // The send runs inside a coroutine on the event's scope, so runThrows returns without
        // waiting for it.
        event.scope.launch {
          event.eventBus.send(NewCourseworkAvailableEvent(feedUpdateData.spaceId))
        }
      }
      1 -> {
        val user = target as User
        val action = argument as () -> Unit
        // The stored introduction is put back and its pending change dropped before the action is
        // invoked, so the callback sees the reverted state.
        user.data.introduction.text = user.getStringOrDefault("introduction")
        user.pendingChanges.remove("introduction")
        MNCallback.safeInvoke(DispatchAction(action, 0))
      }
      2 -> {
        val detail = target as BaseConversationDetailFragment
        val composerBarModel = argument as ComposerBarModel
        detail.sendComposerMessage(composerBarModel)
      }
      3 -> {
        val parent = target as VideoAttachmentComponent
        val model = argument as ComposerComponent
        parent.model.markDirty()
        model.model.markDirty()
      }
      else -> {
        val context = target as Context
        val comment = argument as Comment
        Timber.d("Share Comment Selected...")
        AppUtil.launchShareCard(context, comment)
      }
    }
  }

  public override fun run() {
    when (kind) {
      0 -> ActionDispatcher.dispatch(this)
      1 -> ActionDispatcher.dispatch(this)
      2 -> ActionDispatcher.dispatch(this)
      3 -> ActionDispatcher.dispatch(this)
      else -> ActionDispatcher.dispatch(this)
    }
  }
}
