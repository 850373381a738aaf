package app.feed.actions2;

import android.content.DialogInterface;

import com.syrino.android.contexts.MBApplication;

import net.dornelin.irr.DefaultRuleEngine;

/**
 * Tracks the dismissal event when the user cancels the rate-app dialog.
 */
public final class DismissTrackerOnCancelAlt implements DialogInterface.OnCancelListener {

    public static final DismissTrackerOnCancelAlt INSTANCE = new DismissTrackerOnCancelAlt();

    private DismissTrackerOnCancelAlt() {}

    /**
     * RateAppDialogListener attaches this to the store-rating prompt, so cancelling that prompt
     * counts as a dismissal.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        DefaultRuleEngine.trackDismissal(MBApplication.getContext());
    }
}
