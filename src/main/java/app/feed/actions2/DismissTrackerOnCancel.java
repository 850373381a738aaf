/*
 * Stateless singleton cancel listener that reports a dismissal to the rule engine, whichever
 * dialog was cancelled.
 */
package app.feed.actions2;

import android.content.DialogInterface;

import com.syrino.android.contexts.MBApplication;

import net.mediavrog.irr.DefaultRuleEngine;

/**
 * Tracks a dismissal when a dialog is cancelled.
 */
public final class DismissTrackerOnCancel implements DialogInterface.OnCancelListener {

    public static final DismissTrackerOnCancel INSTANCE = new DismissTrackerOnCancel();

    private DismissTrackerOnCancel() {}

    @Override
    public void onCancel(DialogInterface dialog) {
        // Uses the application context, not the dialog's, so this shared instance keeps no
        // reference to a dialog.
        DefaultRuleEngine.trackDismissal(MBApplication.getContext());
    }
}
