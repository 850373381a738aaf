/*
 * Singleton click listener for both buttons of the feedback question. Only the positive button
 * acts: it opens AppConfig's report-problem link in the browser. Other buttons do nothing beyond
 * closing the dialog.
 */
package app.feed.actions2;

import android.content.DialogInterface;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;

/**
 * Opens the report-problem link on a positive answer.
 */
public final class ReportProblemClickListener implements DialogInterface.OnClickListener {

    public static final ReportProblemClickListener INSTANCE = new ReportProblemClickListener();

    private ReportProblemClickListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppUtil.launchBrowser(AppConfig.getReportProblemLink());
        }
    }
}
