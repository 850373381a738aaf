/*
 * On any click, forwards the static ChallengeCancelAction instance to the handler given at
 * construction, ignoring which view was clicked.
 */
package app.stripe.listener;

import android.view.View;

import app.stripe.challenge.action.ChallengeCancelAction;

public final class ChallengeCancelClickListener implements View.OnClickListener {
    public final ChallengeActionHandler actionHandler;

    public ChallengeCancelClickListener(ChallengeActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public final void onClick(View v) {
        actionHandler.onAction(ChallengeCancelAction.instance);
    }
}
