/*
 * A web view client for the SSO profile dialog that leaves URL loading to the default behaviour
 * and removes the dialog's header spinner once a page has loaded.
 */
package app.actions3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrino.android.features.profile.screens.SSOProfileDialog;
import com.syrino.android.ui.utils.ViewHelper;

public class SsoWebViewClient extends WebViewClient {
    public final SSOProfileDialog dialog;

    public SsoWebViewClient(SSOProfileDialog ssoProfileDialog) {
        this.dialog = ssoProfileDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return super.shouldOverrideUrlLoading(webView, str);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // Called after each page load, so the header spinner stays visible until the first page
        // has finished.
        ViewHelper.removeViews(dialog.mHeaderSpinner);
    }
}
