/* View binding of res/layout/error_fragment.xml, written by hand as the Android build would generate it. */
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
 * Gives typed access to the spinner, action button and content text of the error layout, whose
 * root must be a LinearLayout. Both inflate overloads create a fresh view tree and pass it to
 * bind. bind resolves the three children in order and throws on the first one missing.
 */
public final class ErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ProgressBar spinner;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView actionButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView contentTextview;

  private ErrorFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ProgressBar spinner, @NonNull com.syrino.android.ui.views.CustomTextView actionButton, @NonNull com.syrino.android.ui.views.CustomTextView contentTextview) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.actionButton = actionButton;
    this.contentTextview = contentTextview;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters for the root without
    // attaching it yet.
    View root = inflater.inflate(R.layout.error_fragment, parent, false);
    // Attaching is done by hand here; attachToParent true with a null parent fails with a
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      id = R.id.action_button;
      com.syrino.android.ui.views.CustomTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.content_textview;
      com.syrino.android.ui.views.CustomTextView contentTextview = ViewBindings.findChildViewById(rootView, id);
      if (contentTextview == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException after all lookups passed.
      return new ErrorFragmentBinding((android.widget.LinearLayout) rootView, spinner, actionButton, contentTextview);
    }
    // Reached only by a break above, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
