package app.async.tasks

import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent

// Passes a boolean flag to one of two targets, selected by caseIndex.
class FlagRunnable(val target: Any, val flag: Boolean, val caseIndex: Int) : Runnable {
    override fun run() {
        // caseIndex 0 held outside library code, and any other value expects a
        // ComposerToolbarComponent.
        when (caseIndex) {
            // Firebase Installations internals (its shrunk background task) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                val suggestionsLayout = (target as ComposerToolbarComponent).binding.suggestionsLayout
                // The flag decides whether the suggestions layout is shown.
                suggestionsLayout.visible(flag)
            }
        }
    }
}
