/*
 * Shows the email-updated success toast whenever this singleton callback is invoked.
 */
package settings

import com.syrino.android.models.utils.ToastUtil
import com.syrino.mb.R

object EmailUpdatedToast : Function0<Unit> {
    override fun invoke() {
        ToastUtil.showSuccess(R.string.email_updated_successfully)
    }
}
