/*
 * Bundles two dialog-related actions in one serializable class chosen by an integer type: 0 does
 * nothing and any other value force-dismisses the full-screen container dialog. run hands the
 * object to ActionDispatcher for every type rather than calling runThrows itself.
 */
package app.callbacks6;

import app.dispatch4.ActionDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;

import java.io.Serializable;

public final class DialogAction implements MNAction, Serializable {
    public static final DialogAction NO_OP;
    public static final DialogAction DISMISS_FULL_SCREEN;

    static {
        NO_OP = new DialogAction(0);
        DISMISS_FULL_SCREEN = new DialogAction(1);
    }

    public final int type;

    public DialogAction(int i) {

        this.type = i;
    }

    @Override
    public final void runThrows() {
        switch (this.type) {
            case 0:
                return;
            // Every type other than 0 lands here, not only 1, so any new type value would also
            // dismiss the full-screen dialog if it is showing.
            default:
                FullScreenContainerDialog.forceDismissIfShowing();
                return;
        }
    }

    @Override
    public void run() {
        // Both branches make the same call, so the type does not change what run does.
        switch (this.type) {
            case 0:
                ActionDispatcher.run(this);
                return;
            default:
                ActionDispatcher.run(this);
                return;
        }
    }
}
