/* View binding of res/layout/component_link_edit.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_link_edit to five required children: a CustomEditText,
 * an ImageView, a CustomTextView, a FrameLayout and a ProgressBar.
 */
public final class ComponentLinkEditBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomEditText input;

  @NonNull
  public final android.widget.ImageView favicon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView errorText;

  @NonNull
  public final android.widget.FrameLayout inputLayout;

  @NonNull
  public final android.widget.ProgressBar spinner;

  /**
   * Private, so bind is the only source of instances, and bind passes only views it has checked
   * non-null.
   */
  private ComponentLinkEditBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomEditText input, @NonNull android.widget.ImageView favicon, @NonNull com.syrino.android.ui.views.CustomTextView errorText, @NonNull android.widget.FrameLayout inputLayout, @NonNull android.widget.ProgressBar spinner) {
    this.rootView = rootView;
    this.input = input;
    this.favicon = favicon;
    this.errorText = errorText;
    this.inputLayout = inputLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLinkEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLinkEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still shapes the root's layout
    // params. The step below attaches on request and then needs parent non-null.
    View root = inflater.inflate(R.layout.component_link_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLinkEditBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that on a break the throw below can name the exact
    // view. Lookups stop at the first miss.
    missingId: {
      id = R.id.input;
      com.syrino.android.ui.views.CustomEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      id = R.id.favicon;
      android.widget.ImageView favicon = ViewBindings.findChildViewById(rootView, id);
      if (favicon == null) {
        break missingId;
      }
      id = R.id.error_text;
      com.syrino.android.ui.views.CustomTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      // input_layout is searched after input and error_text. So a layout lacking both input and
      // input_layout reports input, the earlier of the two.
      id = R.id.input_layout;
      android.widget.FrameLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      // All five were found. The LinearLayout cast is the last point of failure, throwing
      // ClassCastException for a different root type.
      return new ComponentLinkEditBinding((android.widget.LinearLayout) rootView, input, favicon, errorText, inputLayout, spinner);
    }
    // For example, a layout without spinner fails after four successful lookups, with a message
    // ending in the resource name for R.id.spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
