/*
 * Runnable that picks one of two UI effects from an integer type: 0 shows the keyboard through
 * AppUtil and any other value closes the loading dialog.
 */
package app.callbacks6;

import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;

public final class KeyboardOrDialogTask implements Runnable {
    public static final KeyboardOrDialogTask SHOW_KEYBOARD;
    public static final KeyboardOrDialogTask CLOSE_LOADING_DIALOG;

    static {
        SHOW_KEYBOARD = new KeyboardOrDialogTask(0);
        CLOSE_LOADING_DIALOG = new KeyboardOrDialogTask(1);
    }

    public final int type;

    public KeyboardOrDialogTask(int i) {

        this.type = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AppUtil.showKeyboard();
                return;
            // Any type other than 0 falls here, so an unknown type value closes the loading
            // dialog.
            default:
                LoadingDialog.close();
                return;
        }
    }
}
