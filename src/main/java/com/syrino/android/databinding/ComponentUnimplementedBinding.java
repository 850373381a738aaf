/* View binding of res/layout/component_unimplemented.xml, written by hand as the Android build would generate it. */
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
 * Binds the unimplemented component: a LinearLayout root holding a dismiss ImageView and a text
 * view for a debug message.
 */
public final class ComponentUnimplementedBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView dismissIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView debugMessage;

  /**
   * Private; only bind calls it, after both lookups have returned non-null.
   */
  private ComponentUnimplementedBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView dismissIcon, @NonNull com.syrino.android.ui.views.CustomTextView debugMessage) {
    this.rootView = rootView;
    this.dismissIcon = dismissIcon;
    this.debugMessage = debugMessage;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root's layout_ attributes are not applied and the caller
   * places the root itself.
   */
  @NonNull
  public static ComponentUnimplementedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching, then calls addView when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static ComponentUnimplementedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_unimplemented, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up dismiss_icon, then debug_message; the first null leaves the labelled block with id
   * naming that child, so with both absent the message names dismiss_icon.
   */
  @NonNull
  public static ComponentUnimplementedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dismiss_icon;
      android.widget.ImageView dismissIcon = ViewBindings.findChildViewById(rootView, id);
      if (dismissIcon == null) {
        break missingId;
      }
      id = R.id.debug_message;
      com.syrino.android.ui.views.CustomTextView debugMessage = ViewBindings.findChildViewById(rootView, id);
      if (debugMessage == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException even after both
      // children are found.
      return new ComponentUnimplementedBinding((android.widget.LinearLayout) rootView, dismissIcon, debugMessage);
    }
    // Converts the failed id to its resource name so the exception says which child was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
