/*
 * Singleton bi-consumer that ignores the values it receives and always does the same two things:
 * it shows the dark loading dialog, then starts the purchases flow with
 * ScreenAction.UPDATE_CARD_CLOSE.
 */
package app.billing.callbacks;

import app.callbacks6.ScreenAction;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.features.payments.PaymentController;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

/**
 * Shows a loading dialog and launches the purchases screen.
 */
public final class PurchaseLinkConsumer implements MNBiConsumer, Serializable {

    public static final PurchaseLinkConsumer INSTANCE = new PurchaseLinkConsumer();

    private PurchaseLinkConsumer() {}

    @Override
    public void accept(Object t, Object u) {
        // Both casts run first, so arguments of the wrong type throw ClassCastException before the
        // loading dialog appears.
        TextComponent view  = (TextComponent) t;
        LinkInfo      linkInfo = (LinkInfo) u;
        LoadingDialog.showDark();
        PaymentController.Companion.launchPurchases(ScreenAction.UPDATE_CARD_CLOSE);
    }
}
