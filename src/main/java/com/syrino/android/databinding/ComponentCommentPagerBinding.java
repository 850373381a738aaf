/* View binding of res/layout/component_comment_pager.xml, written by hand as the Android build would generate it. */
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
 * Typed handles to the four views of component_comment_pager, captured once at bind time. The
 * fields are final and cannot be reassigned.
 */
public final class ComponentCommentPagerBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView pagerText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView pagerBadge;

  @NonNull
  public final android.widget.FrameLayout pagerLayout;

  @NonNull
  public final com.syrino.android.ui.views.SpinnerView pagerSpinner;

  private ComponentCommentPagerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView pagerText, @NonNull com.syrino.android.ui.views.CustomTextView pagerBadge, @NonNull android.widget.FrameLayout pagerLayout, @NonNull com.syrino.android.ui.views.SpinnerView pagerSpinner) {
    this.rootView = rootView;
    this.pagerText = pagerText;
    this.pagerBadge = pagerBadge;
    this.pagerLayout = pagerLayout;
    this.pagerSpinner = pagerSpinner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation; the returned binding's root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done manually so bind receives
    // the root. Passing attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.component_comment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentPagerBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in field order: pager_text, pager_badge, pager_layout, pager_spinner. The
    // first one not found ends the block, and its ID is used in the error message.
    missingId: {
      id = R.id.pager_text;
      com.syrino.android.ui.views.CustomTextView pagerText = ViewBindings.findChildViewById(rootView, id);
      if (pagerText == null) {
        break missingId;
      }
      id = R.id.pager_badge;
      com.syrino.android.ui.views.CustomTextView pagerBadge = ViewBindings.findChildViewById(rootView, id);
      if (pagerBadge == null) {
        break missingId;
      }
      id = R.id.pager_layout;
      android.widget.FrameLayout pagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagerLayout == null) {
        break missingId;
      }
      id = R.id.pager_spinner;
      // The generic result of findChildViewById is cast to the variable's type at this assignment.
      // A view of another class under pager_spinner therefore fails with ClassCastException
      // instead of the missing-view message.
      com.syrino.android.ui.views.SpinnerView pagerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pagerSpinner == null) {
        break missingId;
      }
      return new ComponentCommentPagerBinding((android.widget.LinearLayout) rootView, pagerText, pagerBadge, pagerLayout, pagerSpinner);
    }
    // Converts the last attempted ID into its resource name so the exception identifies which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
