/* View binding of res/layout/component_settings_switch_card.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout and four required children of the
 * component_settings_switch_card layout: a SwitchCompat, an icon ImageView and title and
 * description text views; only bind creates instances.
 */
public final class ComponentSettingsSwitchCardBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchButton;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView title;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView description;

  private ComponentSettingsSwitchCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.SwitchCompat switchButton, @NonNull android.widget.ImageView icon, @NonNull com.syrino.android.ui.views.CustomTextView title, @NonNull com.syrino.android.ui.views.CustomTextView description) {
    this.rootView = rootView;
    this.switchButton = switchButton;
    this.icon = icon;
    this.title = title;
    this.description = description;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is unattached and has no container layout params.
   */
  @NonNull
  public static ComponentSettingsSwitchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsSwitchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, because attaching would make LayoutInflater return the parent
    // rather than the root that bind needs.
    View root = inflater.inflate(R.layout.component_settings_switch_card, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsSwitchCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the first null breaks out naming that view; for example,
    // missing icon and title reports only "id/icon".
    missingId: {
      id = R.id.switch_button;
      // The assignment fixes the type, so a view under switch_button that is not a SwitchCompat
      // throws ClassCastException here instead of the missing-ID error.
      androidx.appcompat.widget.SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }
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
      id = R.id.description;
      com.syrino.android.ui.views.CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      // Reached only when all four lookups succeed; rootView must also be a LinearLayout for this
      // cast.
      return new ComponentSettingsSwitchCardBinding((android.widget.LinearLayout) rootView, switchButton, icon, title, description);
    }
    // getResourceName gives the package:type/entry form of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
