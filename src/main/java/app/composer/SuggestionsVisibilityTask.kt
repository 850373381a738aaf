/*
 * Runnable that applies the fixed visible flag to the toolbar's suggestions layout whenever it is
 * run.
 */
package app.composer

import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent

class SuggestionsVisibilityTask(
    private val toolbar: ComposerToolbarComponent,
    private val visible: Boolean
) : Runnable {
    override fun run() {
       toolbar.binding.suggestionsLayout.visible(visible)
    }
}
