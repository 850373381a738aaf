/*
 * Singleton handler for the three-button store-rating prompt built in RateAppDialogListener.
 * Neutral and positive both record the app as rated, negative records a dismissal, and positive
 * also opens the store page. Any other button value does nothing.
 */
package app.feed.actions2;

import android.content.DialogInterface;

import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.contexts.MBApplication;

import net.mediavrog.irr.DefaultRuleEngine;

/**
 * Tracks the answer to the store-rating prompt and opens the store page on a positive answer.
 */
public final class RateAppClickListener implements DialogInterface.OnClickListener {

    public static final RateAppClickListener INSTANCE = new RateAppClickListener();

    private RateAppClickListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button carries the R.string.no label in RateAppDialogListener, yet it
        // records a rating just as the positive one does.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            DefaultRuleEngine.trackRated(MBApplication.getContext());
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            DefaultRuleEngine.trackDismissal(MBApplication.getContext());
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            DefaultRuleEngine.trackRated(MBApplication.getContext());
            AppUtil.launchPlayStorePage();
        }
    }
}
