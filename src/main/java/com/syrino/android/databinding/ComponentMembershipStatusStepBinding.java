/* View binding of res/layout/component_membership_status_step.xml, written by hand as the Android build would generate it. */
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
 * Caches the six views of one membership status step layout. A caller gets an instance from
 * inflate or bind and reads the views through its public fields.
 */
public final class ComponentMembershipStatusStepBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the bound root to LinearLayout, so the layout's top element
   * must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Every view field here, including the plain View ones, is non-null, because bind refuses to
   * construct the binding while any lookup returns null.
   */
  @NonNull
  public final com.google.android.material.progressindicator.CircularProgressIndicator status;

  @NonNull
  public final android.view.View exclaim;

  @NonNull
  public final android.view.View exclaimBack;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView title;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView subtitle;

  @NonNull
  public final android.view.View dot;

  /**
   * A private constructor that only stores references, so bind is the single place where the views
   * are checked.
   */
  private ComponentMembershipStatusStepBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.progressindicator.CircularProgressIndicator status, @NonNull android.view.View exclaim, @NonNull android.view.View exclaimBack, @NonNull com.syrino.android.ui.views.CustomTextView title, @NonNull com.syrino.android.ui.views.CustomTextView subtitle, @NonNull android.view.View dot) {
    this.rootView = rootView;
    this.status = status;
    this.exclaim = exclaim;
    this.exclaimBack = exclaimBack;
    this.title = title;
    this.subtitle = subtitle;
    this.dot = dot;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parentless form: the root is inflated detached and gets no parent-derived layout params.
   */
  @NonNull
  public static ComponentMembershipStatusStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false in every case, then calls addView when attachToParent is set,
   * so the parent gives layout params either way. When attachToParent is true, parent must not be
   * null.
   */
  @NonNull
  public static ComponentMembershipStatusStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_membership_status_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks status, exclaim, exclaim_back, title, subtitle and dot in that order, and throws on the
   * first missing one.
   */
  @NonNull
  public static ComponentMembershipStatusStepBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the failure message below reports the exact ID whose lookup
    // came back null.
    int id;
    // A break from any check skips the remaining lookups and the return, and goes straight to the
    // throw after the block.
    missingId: {
      id = R.id.status;
      com.google.android.material.progressindicator.CircularProgressIndicator status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      id = R.id.exclaim;
      android.view.View exclaim = ViewBindings.findChildViewById(rootView, id);
      if (exclaim == null) {
        break missingId;
      }
      id = R.id.exclaim_back;
      android.view.View exclaimBack = ViewBindings.findChildViewById(rootView, id);
      if (exclaimBack == null) {
        break missingId;
      }
      id = R.id.title;
      com.syrino.android.ui.views.CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.subtitle;
      com.syrino.android.ui.views.CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.dot;
      android.view.View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }
      return new ComponentMembershipStatusStepBinding((android.widget.LinearLayout) rootView, status, exclaim, exclaimBack, title, subtitle, dot);
    }
    // For example, if status is found but exclaim is not, id holds R.id.exclaim and the lookups
    // for exclaim_back through dot never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
