package app.handlers

import android.text.Editable
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.ui.views.CustomTextView

// Shows how many characters are still allowed in the composer input
class CharacterCountUpdater(
    val component: ComposerComponent,
    val editable: Editable
) : Function1<CustomTextView, Unit> {

    override fun invoke(editText: CustomTextView) {
        // Goes negative past the limit, e.g. inputLimit 280 and length 300 shows -20.
        editText.setText((component.model.inputLimit - editable.length).toString())
    }
}
