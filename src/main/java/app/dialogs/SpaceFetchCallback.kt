package app.dialogs

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Failure of committing the privacy choices of the strict privacy popup: the button goes idle and
 * consent is unchecked, so the choices can be sent again, before the error is shown. The popup
 * stays open.
 */
class SpaceFetchCallback(
    val buttonModel: ButtonModel,
    val consentCheckbox: CheckBoxComponent,
    val popup: StrictPrivacyPopup,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val error = value as CommandError
        buttonModel.markIdle()
        popup.consentChecked = false
        DialogUtil.showError(error)
    }

    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)
}
