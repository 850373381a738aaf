/*
 * Stateless singleton that reports a dismissal to the rule engine when a dialog is cancelled.
 * RateAppDialogListener sets it as the cancel listener of the store-rating prompt.
 */
package app.feed.actions2;

import android.content.DialogInterface;

import com.syrino.android.contexts.MBApplication;

import net.mediavrog.irr.DefaultRuleEngine;

/**
 * Tracks the dismissal event when the user cancels the rate-app dialog.
 */
public final class DismissTrackerOnStorePromptCancel implements DialogInterface.OnCancelListener {

    public static final DismissTrackerOnStorePromptCancel INSTANCE = new DismissTrackerOnStorePromptCancel();

    private DismissTrackerOnStorePromptCancel() {}

    @Override
    public void onCancel(DialogInterface dialog) {
        DefaultRuleEngine.trackDismissal(MBApplication.getContext());
    }
}
