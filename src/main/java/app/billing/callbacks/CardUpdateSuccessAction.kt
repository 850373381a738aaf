/*
 * Finishes a successful card update in order: it idles the gutter button, shows a confirmation
 * toast, posts the customer data under the update fragment's request ID, and then navigates back.
 */
package app.billing.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.mb.R

import java.io.Serializable

class CardUpdateSuccessAction(
    val buttonGutter: ButtonGutterModel,
    val fragment: UpdateCardFragment,
    val customerData: CustomerData
) : MNAction, Serializable {
    override fun runThrows() {
        buttonGutter.markIdle()
        ToastUtil.showDefault(R.string.payment_method_updated_successfully)

        // The result is posted before handleBackPressed, so it is keyed to this fragment's
        // requestID before the screen is popped.
        MBFragment.postResult(fragment.requestID, customerData)
        FragmentNavigator.handleBackPressed()
    }
}
