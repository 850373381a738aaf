/* View binding of res/layout/component_settings_label.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout, an icon ImageView and the title and label text
 * views of the component_settings_label layout; only bind creates instances.
 */
public final class ComponentSettingsLabelBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView title;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView label;

  private ComponentSettingsLabelBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView icon, @NonNull com.syrino.android.ui.views.CustomTextView title, @NonNull com.syrino.android.ui.views.CustomTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.label = label;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached and without container layout params.
   */
  @NonNull
  public static ComponentSettingsLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, because LayoutInflater would otherwise return the
    // parent instead of the root bind needs.
    View root = inflater.inflate(R.layout.component_settings_label, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsLabelBinding bind(@NonNull View rootView) {
    int id;
    // The first null of the three lookups breaks out with id set to it; for example, a layout
    // without label passes icon and title and reports "id/label".
    missingId: {
      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.title;
      com.syrino.android.ui.views.CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.label;
      com.syrino.android.ui.views.CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // The cast needs rootView to be a LinearLayout, else ClassCastException follows even though
      // every child was found.
      return new ComponentSettingsLabelBinding((android.widget.LinearLayout) rootView, icon, title, label);
    }
    // getResourceName turns the ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
