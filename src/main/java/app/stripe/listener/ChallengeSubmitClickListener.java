/*
 * On click, makes the bound button unclickable and then forwards the static ChallengeSubmitAction
 * instance to the handler.
 */
package app.stripe.listener;

import android.view.View;
import android.widget.Button;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;

import app.stripe.challenge.action.ChallengeSubmitAction;

public final class ChallengeSubmitClickListener implements View.OnClickListener {
    public final ChallengeActionHandler actionHandler;
    public final ThreeDS2Button button;

    public ChallengeSubmitClickListener(
            ChallengeActionHandler actionHandler,
            ThreeDS2Button button
    ) {
        this.actionHandler = actionHandler;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // Disabling the button before dispatch stops further taps from submitting again while the
        // action runs. A null button is skipped, and the action still fires.
        Button button = this.button;
        if (button != null) {
            button.setClickable(false);
        }
        this.actionHandler.onAction(ChallengeSubmitAction.instance);
    }
}
