/*
 * A dismiss listener that, when built with goBack set, sends a back press to the main activity
 * once the dialog closes; the intent passed on dismissal is ignored.
 */
package app.actions3;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.profile.screens.SSOProfileDialog;

public final class SsoDismissListener implements OnDialogDismissListener {
    /**
     * Fixed at construction; false makes onDismiss do nothing.
     */
    public final boolean goBack;

    public SsoDismissListener(boolean goBack) {
        this.goBack = goBack;
    }

    @Override
    public final void onDismiss(Intent intent) {
        boolean shouldGoBack = goBack;
        int defaultValue = SSOProfileDialog.DEFAULT_VALUE;
        if (shouldGoBack) {
            MBApplication.getMainActivity().onBackPressed();
        }
    }
}
