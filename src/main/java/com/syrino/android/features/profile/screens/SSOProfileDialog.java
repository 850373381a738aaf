/*
 * Dialog that shows the current user's SSO profile page in a JavaScript-enabled WebView, with a
 * header spinner, sliding the dialog in from the bottom. Closing it takes two steps. dismiss,
 * which the cancel button also calls, shows a dark loading dialog and starts a session sync with a
 * callback. The actual close is done by superDismiss, which outside code can reach only through
 * the static performDismiss. The skip-fragment flag given to create is stored as an argument, read
 * back in onCreateView with false as the default, and handed to the dismiss listener.
 */
package com.syrino.android.features.profile.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.presenters.utils.NetworkUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import app.dispatch.ConsumerDispatch;

import app.actions3.SsoDismissListener;
import app.actions3.SsoWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class SSOProfileDialog extends MBDialog
{
    /** The default-arguments mask value that the dialog's callbacks read (no argument left to its default). */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Argument key written by create and read in onCreateView.
     */
    private static final String SKIP_FRAGMENT = "skip_frag";
    @BindView(R.id.sso_web_view)
    public WebView     mWebView;
    @BindView(R.id.header_request_spinner)
    public ProgressBar mHeaderSpinner;

    public View mRootView;

    public static SSOProfileDialog create(boolean skipFragment)
    {
        SSOProfileDialog dialog = new SSOProfileDialog();
        HackUtil.attachDialogArg(dialog, SKIP_FRAGMENT, skipFragment);

        return dialog;
    }

    // Closes the dialog directly, without synchronizing the session first
    public static void performDismiss(SSOProfileDialog dialog)
    {
        dialog.superDismiss();
    }

    @OnClick(R.id.cancel_button)
    public void cancel()
    {
        // Goes through the overridden dismiss, so the cancel button also synchronizes the session
        // instead of closing at once.
        dismiss();
    }

    @Override
    public void dismiss()
    {
        // The dialog stays open here; only the loading dialog and the synchronize call run, and
        // closing is left to superDismiss.
        LoadingDialog.showDark();
        AppSession.synchronize(this, new ConsumerDispatch(this, 14));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.sso_profile_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);

        boolean skipFragment = getArgumentSafe(SKIP_FRAGMENT, false);
        // The URL is read from the current user each time the view is created.
        String url = User.current().getSsoProfileUrl();

        ColorPainter.paintLoadingProgressBar(mHeaderSpinner, R.color.grey_7);
        ViewHelper.showViews(mHeaderSpinner);
        mWebView.requestFocus();
        mWebView.setWebViewClient(new SsoWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        // Enabling JavaScript is the setting that the class-level SetJavaScriptEnabled lint
        // suppression covers.
        mWebView.getSettings().setJavaScriptEnabled(true);
        NetworkUtil.setWebUIUserAgent(mWebView);
        mWebView.loadUrl(url);
        addOnDismissListener(new SsoDismissListener(skipFragment));

        // The root is hidden before the 200 ms slide-in animation starts, and the animation
        // receives an empty action as its completion step.
        ViewHelper.hideViews(mRootView);
        AnimationHelper.runAnimation(mRootView, RxUtil.getEmptyAction(),
                                     R.anim.slide_in_bottom, 200);

        return mRootView;
    }

    /**
     * Private, so the bypass of the synchronizing dismiss is reachable only through
     * performDismiss.
     */
    private void superDismiss()
    {
        super.dismiss();
    }
}
