/* View binding of res/layout/component_signed_in_as.xml, written by hand as the Android build would generate it. */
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
 * Holds the root LinearLayout of the signed-in-as layout together with its three text views, found
 * once in bind so callers reach them as fields instead of searching the tree each time.
 */
public final class ComponentSignedInAsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView email;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView label;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView rightArrow;

  /**
   * Private, so instances come only from bind, which has already checked that every view passed
   * here is non-null.
   */
  private ComponentSignedInAsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView email, @NonNull com.syrino.android.ui.views.CustomTextView label, @NonNull com.syrino.android.ui.views.CustomTextView rightArrow) {
    this.rootView = rootView;
    this.email = email;
    this.label = label;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has nothing to build layout params from and the
   * layout_ attributes on the root element are dropped.
   */
  @NonNull
  public static ComponentSignedInAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets matching layout params; attaching is
   * done afterwards by addView, so attachToParent true needs a non-null parent or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ComponentSignedInAsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_signed_in_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up email, label and right_arrow in that order, and id always holds the ID being tried,
   * so breaking out of missingId leaves the first absent one; with both label and right_arrow
   * absent, the message names label.
   */
  @NonNull
  public static ComponentSignedInAsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email;
      com.syrino.android.ui.views.CustomTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }
      id = R.id.label;
      com.syrino.android.ui.views.CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = R.id.right_arrow;
      com.syrino.android.ui.views.CustomTextView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all three
      // children were found.
      return new ComponentSignedInAsBinding((android.widget.LinearLayout) rootView, email, label, rightArrow);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
