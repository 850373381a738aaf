/* View binding of res/layout/component_bundle_card.xml, written by hand as the Android build would generate it. */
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
 * Holds the component_bundle_card layout's LinearLayout root and four required children: two
 * CustomTextViews and two Buttons. Each of them must be present, or bind throws.
 */
public final class ComponentBundleCardBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView bundleName;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView bundlePitch;

  /**
   * Both buttons are public and final. Callers configure them on this binding rather than looking
   * them up again.
   */
  @NonNull
  public final android.widget.Button primaryButton;

  @NonNull
  public final android.widget.Button moreDetailsButton;

  private ComponentBundleCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView bundleName, @NonNull com.syrino.android.ui.views.CustomTextView bundlePitch, @NonNull android.widget.Button primaryButton, @NonNull android.widget.Button moreDetailsButton) {
    this.rootView = rootView;
    this.bundleName = bundleName;
    this.bundlePitch = bundlePitch;
    this.primaryButton = primaryButton;
    this.moreDetailsButton = moreDetailsButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and no attach.
   */
  @NonNull
  public static ComponentBundleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBundleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so that bind always
    // receives this layout's root.
    View root = inflater.inflate(R.layout.component_bundle_card, parent, false);
    // Setting attachToParent with a null parent fails at addView, so it needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBundleCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: bundle_name, bundle_pitch, primary_button, then
    // more_details_button. Only the first missing id is reported. For example, if both
    // bundle_pitch and more_details_button are absent, the message names bundle_pitch, and the
    // rest are never checked.
    missingId: {
      id = R.id.bundle_name;
      com.syrino.android.ui.views.CustomTextView bundleName = ViewBindings.findChildViewById(rootView, id);
      if (bundleName == null) {
        break missingId;
      }
      id = R.id.bundle_pitch;
      com.syrino.android.ui.views.CustomTextView bundlePitch = ViewBindings.findChildViewById(rootView, id);
      if (bundlePitch == null) {
        break missingId;
      }
      id = R.id.primary_button;
      android.widget.Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.more_details_button;
      android.widget.Button moreDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsButton == null) {
        break missingId;
      }
      // Reached only when all four lookups succeeded. The cast needs the root view to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new ComponentBundleCardBinding((android.widget.LinearLayout) rootView, bundleName, bundlePitch, primaryButton, moreDetailsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, which carries the missing view's resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
