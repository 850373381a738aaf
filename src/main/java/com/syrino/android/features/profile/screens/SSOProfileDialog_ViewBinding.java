/*
 * Binds the SSO profile dialog's views: the constructor finds the required WebView and progress
 * bar and assigns them to the dialog. It also attaches a debouncing click listener that forwards
 * cancel-button clicks to cancel(). unbind reverses each step.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrino.android.R;

public class SSOProfileDialog_ViewBinding implements Unbinder
{
  public SSOProfileDialog target;

  public View cancelButton;

  @UiThread
  public SSOProfileDialog_ViewBinding(SSOProfileDialog target, View source)
  {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.sso_web_view, "field 'mWebView'", WebView.class);
    target.mHeaderSpinner = Utils.findRequiredViewAsType(source, R.id.header_request_spinner, "field 'mHeaderSpinner'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    SSOProfileDialog target = this.target;
    // target is cleared just below, so a second unbind throws instead of clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mHeaderSpinner = null;

    // Removing the listener stops the button from holding the dialog through the anonymous click
    // class.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
