/* View binding of res/layout/component_network_search_result_item.xml, written by hand as the Android build would generate it. */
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
 * Wraps one inflated network search result row: a privacy badge, title, description and icon. It
 * is built only through bind after all four are found.
 */
public final class ComponentNetworkSearchResultItemBinding implements ViewBinding {
  /**
   * getRoot returns this. bind's cast requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Like the other three view fields, this is guaranteed non-null by the checks in bind.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView privacyBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView networkTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView networkDescription;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView networkIcon;

  /**
   * Private, so no instance can exist with an unchecked or null view.
   */
  private ComponentNetworkSearchResultItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView privacyBadge, @NonNull com.syrino.android.ui.views.CustomTextView networkTitle, @NonNull com.syrino.android.ui.views.CustomTextView networkDescription, @NonNull com.syrino.android.ui.views.AvatarView networkIcon) {
    this.rootView = rootView;
    this.privacyBadge = privacyBadge;
    this.networkTitle = networkTitle;
    this.networkDescription = networkDescription;
    this.networkIcon = networkIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that calls the three-argument inflate with no parent and no attaching.
   */
  @NonNull
  public static ComponentNetworkSearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach, then calls addView itself when asked. Passing
   * the parent still gives the root layout params from it. parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ComponentNetworkSearchResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_network_search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up privacy_badge, network_title, network_description and network_icon in that order, and
   * fails fast on the first that is missing.
   */
  @NonNull
  public static ComponentNetworkSearchResultItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so its value after a break identifies the missing view.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw. A full set of views
    // returns from inside it.
    missingId: {
      id = R.id.privacy_badge;
      com.syrino.android.ui.views.CustomTextView privacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (privacyBadge == null) {
        break missingId;
      }
      id = R.id.network_title;
      com.syrino.android.ui.views.CustomTextView networkTitle = ViewBindings.findChildViewById(rootView, id);
      if (networkTitle == null) {
        break missingId;
      }
      id = R.id.network_description;
      com.syrino.android.ui.views.CustomTextView networkDescription = ViewBindings.findChildViewById(rootView, id);
      if (networkDescription == null) {
        break missingId;
      }
      id = R.id.network_icon;
      com.syrino.android.ui.views.AvatarView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }
      return new ComponentNetworkSearchResultItemBinding((android.widget.LinearLayout) rootView, privacyBadge, networkTitle, networkDescription, networkIcon);
    }
    // For example, if privacy_badge is absent, no other lookup runs, and the message carries the
    // resource name for R.id.privacy_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
