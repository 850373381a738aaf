/*
 * Keeps the agree button's enabled state in step with the checkbox while the popup has not yet
 * recorded consent.
 */
package settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import java.io.Serializable

class PrivacyAgreeEnabler constructor(
    val popup: StrictPrivacyPopup,
    val agreeButton: ButtonComponent,
    val checkBox: CheckBoxComponent
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(model: Any?) {
        // Once popup.consentChecked is true this does nothing, so the button keeps its last state.
        // The model argument is ignored, and the checked state is read from the checkbox's own
        // model.
        if (!popup.consentChecked) {
            (agreeButton.model as ButtonModel).markEnabled((checkBox.model as CheckBoxModel).isChecked)
        }
    }
}
