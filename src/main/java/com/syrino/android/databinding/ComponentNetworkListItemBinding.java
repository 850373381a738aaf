/* View binding of res/layout/component_network_list_item.xml, written by hand as the Android build would generate it. */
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
 * Gives typed access to the icon, label and action icon of one network list item after a single
 * lookup pass in bind.
 */
public final class ComponentNetworkListItemBinding implements ViewBinding {
  /**
   * Exposed by getRoot. bind casts it to LinearLayout, so another root type in the layout throws
   * ClassCastException.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The three view fields are non-null once an instance exists, because bind returns only after
   * every lookup succeeds.
   */
  @NonNull
  public final android.widget.ImageView networkIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView networkTextview;

  @NonNull
  public final android.widget.ImageView actionIcon;

  private ComponentNetworkListItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView networkIcon, @NonNull com.syrino.android.ui.views.CustomTextView networkTextview, @NonNull android.widget.ImageView actionIcon) {
    this.rootView = rootView;
    this.networkIcon = networkIcon;
    this.networkTextview = networkTextview;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ComponentNetworkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here (false is passed), and the root is added by hand only when
   * attachToParent is true. That case needs a non-null parent.
   */
  @NonNull
  public static ComponentNetworkListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_network_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves network_icon, network_textview and action_icon in that order. The first null result
   * ends the search and leads to an exception.
   */
  @NonNull
  public static ComponentNetworkListItemBinding bind(@NonNull View rootView) {
    // Holds the last ID attempted, which the error path turns into a resource name.
    int id;
    missingId: {
      id = R.id.network_icon;
      android.widget.ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }
      id = R.id.network_textview;
      com.syrino.android.ui.views.CustomTextView networkTextview = ViewBindings.findChildViewById(rootView, id);
      if (networkTextview == null) {
        break missingId;
      }
      id = R.id.action_icon;
      android.widget.ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }
      return new ComponentNetworkListItemBinding((android.widget.LinearLayout) rootView, networkIcon, networkTextview, actionIcon);
    }
    // For example, a missing action_icon leaves id at R.id.action_icon after both earlier lookups
    // have succeeded, so the exception names action_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
