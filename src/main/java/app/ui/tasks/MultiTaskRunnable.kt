/*
 * A Runnable that picks one of five actions from taskType and casts target to whatever that action
 * needs. Types 0 and 3 always throw IllegalStateException. Type 1 refreshes a face explorer's
 * selection, and type 2 asks a horizontal list to lay itself out again. Any other value runs
 * target as a commons-lang FailableRunnable.
 */
package app.ui.tasks

import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.HorizontalListView
import org.apache.commons.lang3.Functions

class MultiTaskRunnable(
  val target : Any,
  val taskType : Int
) : Runnable
{
  override fun run() {
    when (taskType) {
      TASK_DASH_PREPARE ->
        // exoplayer's DashMediaSource internals (shrunk member e) stood here
        throw IllegalStateException("outside library code, not part of this app")
      TASK_FACE_UPDATE -> {
        val component = target as FaceExplorerComponent
        component.updateSelectedId()
        // The tag is read only when an avatar is selected, and it must be MemberData.
        component.selectedAvatar?.let {
          // invite placeholders and empty members are dropped from the view
          val data = it.tag as MemberData
          if (data.isInvitePlaceholder || data.isEmpty) {
            ViewHelper.removeViews(it)
          }
        }
      }
      TASK_HORIZONTAL_LIST_VIEW_UPDATE ->
        (target as HorizontalListView).requestLayout()
      TASK_FRAGMENT_FINISH ->
        // the Zoom meeting SDK's internals (PBXLiveTranscriptFragment's shrunk finish step) stood here
        throw IllegalStateException("outside library code, not part of this app")
      else ->
        Functions.run(target as Functions.FailableRunnable<Throwable>)
    }
  }

  // These four codes are private, so callers pass the raw integers, and any other value falls
  // through to the FailableRunnable branch.
  companion object {
    private val TASK_DASH_PREPARE = 0
    private val TASK_FACE_UPDATE = 1
    private val TASK_HORIZONTAL_LIST_VIEW_UPDATE = 2
    private val TASK_FRAGMENT_FINISH = 3
  }
}
