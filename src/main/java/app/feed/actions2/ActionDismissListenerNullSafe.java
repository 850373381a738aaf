/*
 * Listener that runs its wrapped action on every dialog dismissal and does not read the Intent it
 * receives.
 */
package app.feed.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

/**
 * Runs an MNAction, if any, when the dialog is dismissed.
 */
public final class ActionDismissListenerNullSafe implements OnDialogDismissListener {

    private final MNAction action;

    /**
     * Null is a valid argument; onDismiss checks it and skips the call.
     */
    public ActionDismissListenerNullSafe(MNAction action) {
        this.action = action;
    }

    @Override
    public void onDismiss(Intent data) {
        if (action != null) {
            action.run();
        }
    }
}
