/*
 * Runs one of two completion flows, chosen by which constructor built the instance: closing the
 * post composer after a post is made, or finishing a purchase on the payment confirmation screen.
 * Each constructor fixes mode and stores target and payload as Any. runThrows casts them back
 * according to mode, so each mode must stay paired with the argument types its constructor takes.
 */
package app.feed.callbacks

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class ResultCallbackAction : MNAction, Serializable {
    val mode: Int
    val flag: Boolean
    val target: Any
    val payload: Any

    /**
     * Sets mode 1, the purchase branch, where flag later picks the resubscribed or the
     * just-purchased toast text.
     */
    constructor(target: PaymentConfirmFragment, flag: Boolean, payload: BundleData) {
        this.mode = 1
        this.target = target
        this.flag = flag
        this.payload = payload
    }

    /**
     * Sets mode 0, the post branch. The argument order differs from the payment constructor, with
     * flag coming first here.
     */
    constructor(flag: Boolean, target: PostFragment, payload: Tag) {
        this.mode = 0
        this.flag = flag
        this.target = target
        this.payload = payload
    }

    override fun runThrows() {
        // Any mode other than 0 falls to the purchase branch, and the constructors only ever set 0
        // or 1.
        when (this.mode) {
            0 -> {
                val _this = this.target
                val flag = this.flag
                val tag = this.payload
                val postFragment = _this as PostFragment
                val tag2 = tag as Tag
                LoadingDialog.close()
                // When flag is true the screen is only popped, with no navigation to the tag and
                // no posted toast.
                if (flag) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    // The tag navigation is launched in the fragment's lifecycleScope, so it is
                    // cancelled if that lifecycle is destroyed before it runs.
                    if (postFragment.navigateAfterCreation) {
                        FullScreenContainerDialog.forceDismissIfShowing(true)
                        postFragment.lifecycleScope.launch {
                            NavigateToTagSpace(
                                postFragment,
                                tag2
                            )
                        }
                    } else {
                        FragmentNavigator.handleBackPressed()
                    }
                    ToastUtil.showDefault(R.string.posted)
                }
            }

            else -> {
                val _this = this.target
                val flag2 = this.flag
                val bundleData = this.payload
                val paymentConfirmFragment = _this as PaymentConfirmFragment
                val bundleData2 = bundleData as BundleData
                Timber.d("Purchase Successful")
                
                // The non-null assertion throws here when priceBreakdownDriver is null, before any
                // return intent, broadcast or toast happens.
                paymentConfirmFragment.priceBreakdownDriver!!.toggleBusy(false)
                // The return intent and the local broadcast both signal success, and the intent
                // uses the same Key::payment_success extra that WalletJoinCompletionAction sends.
                FragmentNavigator.setReturnIntent(
                    Intent().putExtra(
                        "Key::payment_success",
                        true
                    )
                )
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:payment_success",
                    Bundle()
                )
                FullScreenContainerDialog.forceDismissIfShowing()
                val str = ContextResolver.getString(
                    paymentConfirmFragment,
                    if (flag2) R.string.resubscribed_template else R.string.just_purchased_template,
                    bundleData2.name
                )
                ToastUtil.showDefault(str)
                PaymentUtils.showPaymentCoachmarkIfNeeded()
            }
        }
    }
}
