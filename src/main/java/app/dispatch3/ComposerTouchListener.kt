package app.dispatch3

import android.view.MotionEvent
import android.view.View
import com.syrino.android.features.content.shared.ComposerBarComponent

/** Forwards touch-up events on the composer bar to the model's touch handler. */
class ComposerTouchListener(
  @JvmField val composerBar: ComposerBarComponent,
) : View.OnTouchListener {
  /**
   * Only ACTION_UP reaches the model, and every other action returns false. A null onTouch also
   * returns false.
   */
  override fun onTouch(view: View, event: MotionEvent): Boolean {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      return composerBar.model.onTouch?.run() ?: false
    }
    return false
  }
}
