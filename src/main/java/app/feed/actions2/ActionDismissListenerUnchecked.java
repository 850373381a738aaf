/*
 * Runs the wrapped action on each dialog dismissal, with no null check and no use of the result
 * Intent.
 */
package app.feed.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

/**
 * Runs an MNAction when the dialog is dismissed.
 */
public final class ActionDismissListenerUnchecked implements OnDialogDismissListener {

    private final MNAction action;

    public ActionDismissListenerUnchecked(MNAction action) {
        this.action = action;
    }

    @Override
    public void onDismiss(Intent data) {
        // A listener built with null throws NullPointerException here when the dialog is
        // dismissed.
        action.run();
    }
}
