/* View binding of res/layout/component_welcome_detail.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Binds the component_welcome_detail layout: a LinearLayout root and three CustomTextView
 * children, a close button, a title and a subtitle. inflate builds the view tree and passes it to
 * bind, which looks each child up by id and fails on the first one it cannot find.
 */
public final class ComponentWelcomeDetailBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView closeButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView welcomeTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView welcomeSubtitle;

  private ComponentWelcomeDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView closeButton, @NonNull com.syrino.android.ui.views.CustomTextView welcomeTitle, @NonNull com.syrino.android.ui.views.CustomTextView welcomeSubtitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.welcomeTitle = welcomeTitle;
    this.welcomeSubtitle = welcomeSubtitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWelcomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWelcomeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; parent, when given, only supplies layout params
    // until the optional addView below.
    View root = inflater.inflate(R.layout.component_welcome_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWelcomeDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order: close_button, welcome_title, welcome_subtitle. id is
      // reassigned before each, so if welcome_title is absent the exception names welcome_title
      // even when welcome_subtitle is missing too.
      id = R.id.close_button;
      com.syrino.android.ui.views.CustomTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.welcome_title;
      com.syrino.android.ui.views.CustomTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }
      id = R.id.welcome_subtitle;
      com.syrino.android.ui.views.CustomTextView welcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSubtitle == null) {
        break missingId;
      }
      // Only reached when all three lookups succeeded; the root cast throws ClassCastException for
      // a root that is not a LinearLayout.
      return new ComponentWelcomeDetailBinding((android.widget.LinearLayout) rootView, closeButton, welcomeTitle, welcomeSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers get no
    // compile-time prompt to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
