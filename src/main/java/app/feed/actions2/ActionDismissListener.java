/*
 * Dismiss listener that ignores the result Intent and runs the wrapped action when the dialog
 * closes.
 */
package app.feed.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

/**
 * Runs an MNAction, if any, when the dialog is dismissed.
 */
public final class ActionDismissListener implements OnDialogDismissListener {

    private final MNAction action;

    /**
     * Null is allowed here; the check in onDismiss then makes each dismissal a no-op.
     */
    public ActionDismissListener(MNAction action) {
        this.action = action;
    }

    @Override
    public void onDismiss(Intent data) {
        if (action != null) {
            action.run();
        }
    }
}
