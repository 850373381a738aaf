package app.actions4;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Logs a successful commit of user changes and optionally closes the loading dialog.
 */
public final class CommitUserChangesAction implements MNAction, Serializable {

    /**
     * When true, runThrows also closes the loading dialog after logging; otherwise the dialog is
     * left open.
     */
    private final boolean closeLoading;

    public CommitUserChangesAction(boolean closeLoading) {
        this.closeLoading = closeLoading;
    }

    @Override
    public void runThrows() {
        Timber.d("Successfully committed user changes to the server.");
        if (closeLoading) {
            LoadingDialog.close();
        }
    }
}
