/* View binding of res/layout/bug_report_fragment.xml, written by hand as the Android build would generate it. */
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
 * Binds the bug report form: a top bar from an included layout, title and description fields, user
 * and squad buttons, and a screenshot image, all under a LinearLayout root. Every field is final
 * and non-null, because the only constructor is private and bind builds an instance only after
 * every lookup has found its view.
 */
public final class BugReportFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final CompositeContainerBinding topBarLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomEditText titleEditText;

  @NonNull
  public final com.syrino.android.ui.views.CustomEditText descriptionEditText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView userButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView squadButton;

  @NonNull
  public final android.widget.ImageView screenshotImageView;

  private BugReportFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding topBarLayout, @NonNull com.syrino.android.ui.views.CustomEditText titleEditText, @NonNull com.syrino.android.ui.views.CustomEditText descriptionEditText, @NonNull com.syrino.android.ui.views.CustomTextView userButton, @NonNull com.syrino.android.ui.views.CustomTextView squadButton, @NonNull android.widget.ImageView screenshotImageView) {
    this.rootView = rootView;
    this.topBarLayout = topBarLayout;
    this.titleEditText = titleEditText;
    this.descriptionEditText = descriptionEditText;
    this.userButton = userButton;
    this.squadButton = squadButton;
    this.screenshotImageView = screenshotImageView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BugReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BugReportFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater sizes the root for parent without adding it. The add
    // below happens before bind, so a failed lookup throws after the root is already inside
    // parent.
    View root = inflater.inflate(R.layout.bug_report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BugReportFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar_layout;
      // The included top bar is found as a plain View and then wrapped by
      // CompositeContainerBinding.bind, so its inner views are reached through that nested
      // binding. This wrapping runs before the remaining ids are checked.
      View topBarLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout_ == null) {
        break missingId;
      }
      CompositeContainerBinding topBarLayout = CompositeContainerBinding.bind(topBarLayout_);
      // Lookups run in field order. If both title_edit_text and screenshot_image_view are absent,
      // only title_edit_text is reported, because the first break ends the block.
      id = R.id.title_edit_text;
      com.syrino.android.ui.views.CustomEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }
      id = R.id.description_edit_text;
      com.syrino.android.ui.views.CustomEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }
      id = R.id.user_button;
      com.syrino.android.ui.views.CustomTextView userButton = ViewBindings.findChildViewById(rootView, id);
      if (userButton == null) {
        break missingId;
      }
      id = R.id.squad_button;
      com.syrino.android.ui.views.CustomTextView squadButton = ViewBindings.findChildViewById(rootView, id);
      if (squadButton == null) {
        break missingId;
      }
      id = R.id.screenshot_image_view;
      android.widget.ImageView screenshotImageView = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImageView == null) {
        break missingId;
      }
      return new BugReportFragmentBinding((android.widget.LinearLayout) rootView, topBarLayout, titleEditText, descriptionEditText, userButton, squadButton, screenshotImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
