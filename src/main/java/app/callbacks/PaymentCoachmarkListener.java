/*
 * Stateless dismiss listener, shared through INSTANCE, that calls
 * PaymentUtils.showPaymentCoachmarkIfNeeded on each onDismiss call.
 */
package app.callbacks;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.features.payments.PaymentUtils;

public final class PaymentCoachmarkListener implements OnDialogDismissListener {

   public static final PaymentCoachmarkListener INSTANCE = new PaymentCoachmarkListener();

   /**
    * The intent is not read, so every dismissal takes the same path.
    */
   @Override public final void onDismiss(Intent intent) {
      MainFragment.Companion companion = MainFragment.Companion;
      PaymentUtils.showPaymentCoachmarkIfNeeded();
   }

}
