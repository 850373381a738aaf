/*
 * Singleton dismiss listener that records the app as rated with the rule engine.
 * RateAppDialogListener attaches it to the feedback question, so that question counts as rated
 * however it closes.
 */
package app.feed.actions2;

import android.content.DialogInterface;

import com.syrino.android.contexts.MBApplication;

import net.mediavrog.irr.DefaultRuleEngine;

/**
 * Tracks the app as rated when the dialog is dismissed.
 */
public final class RateDismissListener implements DialogInterface.OnDismissListener {

    public static final RateDismissListener INSTANCE = new RateDismissListener();

    private RateDismissListener() {}

    @Override
    public void onDismiss(DialogInterface dialog) {
        DefaultRuleEngine.trackRated(MBApplication.getContext());
    }
}
