/*
 * Handles the answer to the first rating question by opening a second dialog. A negative answer
 * opens a feedback question: ReportProblemClickListener handles its buttons, and closing it
 * records the app as rated. A positive answer opens the store-rating prompt, which
 * RateAppClickListener handles and which DismissTrackerOnStorePromptCancel tracks on cancel. After
 * showing that prompt, it finds the prompt's title TextView in the window's view tree and posts an
 * ActionDispatch with code 12 on it. Any other button does nothing.
 */
package app.feed.actions2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dispatch.ActionDispatch;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.mb.R;

/**
 * Handles the answer to the rating prompt: a negative answer offers feedback,
 * a positive one asks for a store rating.
 */
public final class RateAppDialogListener implements DialogInterface.OnClickListener {

    private final MBFragment fragment;

    public RateAppDialogListener(MBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // User says no — show feedback dialog
            AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(fragment.getContext());
            // Both buttons share the singleton, which acts only on positive, so "no thanks" just
            // closes. After either button, RateDismissListener records the app as rated.
            feedbackDialogBuilder.setTitle(R.string.want_to_give_feedback)
                    .setNegativeButton(R.string.no_thanks, ReportProblemClickListener.INSTANCE)
                    .setPositiveButton(R.string.okay, ReportProblemClickListener.INSTANCE)
                    .setOnDismissListener(RateDismissListener.INSTANCE)
                    .create().show();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getContext());
            MNString title = MNString.fromStringRes(R.string.rate_app_store_multi_network);
            Dialog dialogInstance = dialogBuilder
                    .setTitle(title.get(fragment.getViewContext()))
                    .setNeutralButton(R.string.no, RateAppClickListener.INSTANCE)
                    .setNegativeButton(R.string.not_now, RateAppClickListener.INSTANCE)
                    .setPositiveButton(R.string.okay, RateAppClickListener.INSTANCE)
                    .setOnCancelListener(DismissTrackerOnStorePromptCancel.INSTANCE)
                    .create();
            // The dialog is shown first so its content, including the title, is in the decor view
            // before the view tree is searched.
            dialogInstance.show();
            View decor = dialogInstance.getWindow().getDecorView();
            if (decor instanceof ViewGroup) {
                // The title's TextView is the child whose text is the title.
                String titleText = title.get(fragment.getViewContext()).toString();
                View match = ViewHelper.findMatchingChild((ViewGroup) decor,
                        child -> child instanceof TextView && titleText.contentEquals(((TextView) child).getText()));
                if (match != null) {
                    TextView t = (TextView) match;
                    // The dispatch gets the matched title view and code 12 and runs later through
                    // ViewHelper.viewPost, not right away.
                    ViewHelper.viewPost(t, new ActionDispatch(t, 12)::run);
                }
            }
        }
    }
}
