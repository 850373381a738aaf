/* View binding of res/layout/component_search_result_app_link.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout, the body text view and the right_arrow
 * FrameLayout of the component_search_result_app_link layout; only bind creates instances, so both
 * child fields are non-null.
 */
public final class ComponentSearchResultAppLinkBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView body;

  @NonNull
  public final android.widget.FrameLayout rightArrow;

  private ComponentSearchResultAppLinkBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView body, @NonNull android.widget.FrameLayout rightArrow) {
    this.rootView = rootView;
    this.body = body;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created without a container and without layout
   * params from one.
   */
  @NonNull
  public static ComponentSearchResultAppLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so root is the layout's own view rather
    // than the parent that LayoutInflater would return when attaching.
    View root = inflater.inflate(R.layout.component_search_result_app_link, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups run in order; if body and right_arrow are both absent, only body is named,
    // since the block exits at the first null.
    missingId: {
      id = R.id.body;
      com.syrino.android.ui.views.CustomTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }
      id = R.id.right_arrow;
      android.widget.FrameLayout rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }
      return new ComponentSearchResultAppLinkBinding((android.widget.LinearLayout) rootView, body, rightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
