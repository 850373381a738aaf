package app.editor

import androidx.compose.runtime.Composer
import com.syrino.android.ui.components.PillPreview

// Re-runs the pill preview when its scope is recomposed.
class PillButtonPreview(
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The lowest bit of changed is set before it is passed on, so 4 becomes 5.
        PillPreview(composer, changed or 1)
    }
}
