/*
 * Handles the video dialog being dismissed: it cues the activity's video source to the dialog's
 * last playhead, delivers the dialog's status as a posted fragment result or as the activity
 * result, then goes back if the app is in the foreground.
 */
package app.handlers2

import android.app.Activity
import android.content.Intent
import app.text.TextChecks
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.fragments.MBFragment

class VideoDialogDismissListener(val dialog: VideoDialog, val activity: MediaActivity) : OnDialogDismissListener {
  override fun onDismiss(result: Intent?) {
    // Both status steps check hasVideoStatus first, so getVideoStatus is only called when a status
    // exists.
    if (dialog.hasVideoStatus()) {
      val source = activity.videoSource
      if (source != null) {
        source.setCueTo(dialog.getVideoStatus().getPlayhead())
      }
    }
    var status = if (dialog.hasVideoStatus()) dialog.getVideoStatus() else null
    val requestId = activity.resultRequestId
    // A non-blank request id posts the status as a fragment result; otherwise it becomes the
    // activity result with RESULT_OK. status may be null.
    if (requestId != null && !TextChecks.isBlank(requestId)) {
      MBFragment.postOrUpdateResult(activity.resultRequestId, status)
    } else {
      activity.setResult(Activity.RESULT_OK, Intent().putExtra("result_status", status))
    }
    // In the background the result is still delivered but the activity is not closed.
    if (MBApplication.sIsForeground) {
      activity.onBackPressed()
    }
  }
}
