package app.dispatch3

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.ui.components.headers.ImageTitleComponent
import timber.log.Timber

/** Click handler shared by several components; [methodIndex] selects the action. */
class ViewClickListener(
  @JvmField val target: Any,
  @JvmField val methodIndex: Int,
) : View.OnClickListener {
  /**
   * Index 0 expects a ComposerBarComponent, 1 a PromoCardComponent, 2 an MNAction and 3 an
   * ImageTitleComponent. Any other index held outside library code and throws.
   */
  override fun onClick(view: View) {
    when (methodIndex) {
      0 -> {
        val component = target as ComposerBarComponent
        Timber.d("Context Close Clicked")
        // The reset runs only when signalOnCancelClick returns true. On false, the context bar and
        // typed text stay as they are.
        if (component.model.signalOnCancelClick()) {
          component.binding.contextLayout.visible(false)
          component.binding.inputEdit.text.clear()
          component.updateContext(component.defaultContext)
          component.updateDraftContent()
          component.updateCommitState()
          component.renderLayout()
          component.clearFocus()
        }
      }
      1 -> ((target as PromoCardComponent).model as PromoCardModel).signalLeftButtonClick()
      2 -> (target as MNAction).run()
      3 -> {
        val component = target as ImageTitleComponent
        // Both a handler and an enabled title model are needed, so a disabled title ignores the
        // click.
        if (component.titleClickListener != null && component.model.isEnabled) {
          component.titleClickListener?.accept(component)
        }
      }
      // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
      else -> throw IllegalStateException("outside library code, not part of this app")
    }
  }
}
