/*
 * Turns a click into one of three actions picked by methodIndex; target is untyped and cast on
 * each click, so it must match the type that index expects or the cast throws ClassCastException.
 */
package app.dispatch3

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel

/** Click handler shared by several components; [methodIndex] selects the action. */
class AttachmentClickListener(
  @JvmField val target: Any,
  @JvmField val methodIndex: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (methodIndex) {
      0 -> (target as AttributionComponent).attributionModel.signalMoreMenuButtonClick()
      // Nothing runs when onRemoveAttachment is null.
      1 -> ((target as ImageAttachmentComponent).model as ImageAttachmentModel).onRemoveAttachment?.run()
      else -> (target as MNAction).run()
    }
  }
}
