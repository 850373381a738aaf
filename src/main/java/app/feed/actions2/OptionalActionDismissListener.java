/*
 * Runs the action given at construction each time the dialog is dismissed, skipping it when null.
 * The result Intent is never read.
 */
package app.feed.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

/**
 * Runs an MNAction, if any, when the dialog is dismissed.
 */
public final class OptionalActionDismissListener implements OnDialogDismissListener {

    private final MNAction action;

    /**
     * Passing null is allowed and makes every dismissal do nothing.
     */
    public OptionalActionDismissListener(MNAction action) {
        this.action = action;
    }

    @Override
    public void onDismiss(Intent data) {
        if (action != null) {
            action.run();
        }
    }
}
