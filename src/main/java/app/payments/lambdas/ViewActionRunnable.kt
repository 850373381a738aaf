/*
 * Mode picks one of three tasks on three untyped arguments: updating the billing selector on the
 * confirm screen, resizing a fragment's scroll container, or removing a post from the feed. Each
 * branch casts the arguments, so a wrong mix throws ClassCastException.
 */
package app.payments.lambdas

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable

class ViewActionRunnable(
    val firstArg: Any,
    val secondArg: Any,
    val thirdArg: Any,
    val mode: Int,
) : MNAction, Serializable {
    private fun resizeScrollContainer() {
        val fragment = firstArg as DynamicComponentFragment
        val bottomHeader = secondArg as ViewGroup
        val bottomView = thirdArg as ViewGroup
        val params = fragment.mScrollContainer.layoutParams

        // Gives the scroll container the height left after the bottom header and bottom view, e.g.
        // 1800 − 120 − 200 = 1480 pixels.
        params.height =
            fragment.mView.height - bottomHeader.height - bottomView.height

        fragment.mScrollContainer.layoutParams = params

        ViewHelper.alterMargins(fragment.mScrollContainer, null, null,
            ViewHelper.getBottomWithMargin(fragment.mPinnedHeader), null)

        // View creation is reported complete from a post on the scroll container, after the new
        // layout params are set.
        ViewHelper.viewPost(fragment.mScrollContainer) {
            fragment.onViewCreationCompleted()
        }
    }

    override fun runThrows() {
        when (mode) {
            0 -> {
                val model = firstArg as BillingSelectorModel
                val selectorComposite = secondArg as BillingSelectorComposite
                val fragment = thirdArg as PaymentConfirmFragment
                if (model.isExpanded) {
                    // Mirrors the payment path: validation runs again only when the header already
                    // shows an error and no saved address is chosen.
                    if (model.hasHeaderError && !model.savedAddressSelected()) {
                        selectorComposite.performValidation()
                    }

                    selectorComposite.model.newAddress = fragment.manualBillingAddress
                    fragment.updateSectionSummary(fragment.paymentSelector, false)
                    fragment.updateSectionSummary(selectorComposite, true)
                } else {

                    // When collapsed, a header error is flagged unless the selected address is
                    // full.
                    model.hasHeaderError =
                        !selectorComposite.currentlySelectedAddress.isFull()
                }
            }
            1 -> {
                resizeScrollContainer()
            }
            else -> {
                // Any other mode: firstArg is the post, secondArg the action and thirdArg the
                // consumer, passed to blacklistPostFromFeed with the reason "offensive".
                val cb = secondArg as MNAction
                DialogUtil.blacklistPostFromFeed(
                    firstArg as PostCard,
                    "offensive",
                    cb,
                    thirdArg as MNConsumer<Any>
                )
            }
        }
    }
}
