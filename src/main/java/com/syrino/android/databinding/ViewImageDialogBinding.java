/* View binding of res/layout/view_image_dialog.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ViewImageDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; the view handed to bind, cast to LinearLayout after all four children are
   * found.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Held as a CustomTextView; a back_button of another class fails with a ClassCastException at
   * its assignment in bind.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView backButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView moreButton;

  /**
   * Must be an AsyncImageView, since the generic lookup casts to the declared type.
   */
  @NonNull
  public final com.syrino.android.ui.views.AsyncImageView fullImageView;

  @NonNull
  public final android.widget.ProgressBar spinner;

  private ViewImageDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView backButton, @NonNull com.syrino.android.ui.views.CustomTextView moreButton, @NonNull com.syrino.android.ui.views.AsyncImageView fullImageView, @NonNull android.widget.ProgressBar spinner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.fullImageView = fullImageView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without parent layout params.
   */
  @NonNull
  public static ViewImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout params only during inflation; attaching happens after it through
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ViewImageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up back_button, more_button, full_image_view and spinner in that order, setting id
   * before each search, so the first null leaves the block with id naming that view. With
   * full_image_view and spinner both absent, for example, the exception names full_image_view and
   * never reaches the spinner lookup.
   */
  @NonNull
  public static ViewImageDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      com.syrino.android.ui.views.CustomTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.more_button;
      com.syrino.android.ui.views.CustomTextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }
      id = R.id.full_image_view;
      com.syrino.android.ui.views.AsyncImageView fullImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullImageView == null) {
        break missingId;
      }
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      return new ViewImageDialogBinding((android.widget.LinearLayout) rootView, backButton, moreButton, fullImageView, spinner);
    }
    // Turns the recorded id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
