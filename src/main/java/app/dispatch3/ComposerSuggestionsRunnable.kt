/*
 * Runnable that shows or hides the composer bar's suggestions layout, as set by the show flag at
 * construction.
 */
package app.dispatch3

import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent

class ComposerSuggestionsRunnable(
  @JvmField val composerBar: ComposerBarComponent,
  @JvmField val show: Boolean,
) : Runnable {
  override fun run() {
    composerBar.binding.suggestionsLayout.visible(show)
  }
}
