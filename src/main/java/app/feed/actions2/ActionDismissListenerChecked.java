/*
 * On dismissal, ignores the result Intent and runs the action given at construction, if there is
 * one.
 */
package app.feed.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

/**
 * Runs an MNAction, if any, when the dialog is dismissed.
 */
public final class ActionDismissListenerChecked implements OnDialogDismissListener {

    private final MNAction action;

    /**
     * A null action is accepted and only means that nothing runs on dismissal.
     */
    public ActionDismissListenerChecked(MNAction action) {
        this.action = action;
    }

    @Override
    public void onDismiss(Intent data) {
        if (action != null) {
            action.run();
        }
    }
}
