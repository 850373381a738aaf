/* View binding of res/layout/component_settings_switch.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout and five required children of the
 * component_settings_switch layout, among them a SwitchCompat, a plain View divider and an inner
 * LinearLayout; instances come only from bind.
 */
public final class ComponentSettingsSwitchBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView title;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView description;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.widget.LinearLayout switchLayout;

  private ComponentSettingsSwitchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.SwitchCompat switchButton, @NonNull com.syrino.android.ui.views.CustomTextView title, @NonNull com.syrino.android.ui.views.CustomTextView description, @NonNull android.view.View divider, @NonNull android.widget.LinearLayout switchLayout) {
    this.rootView = rootView;
    this.switchButton = switchButton;
    this.title = title;
    this.description = description;
    this.divider = divider;
    this.switchLayout = switchLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root lacks container layout params until it is added.
   */
  @NonNull
  public static ComponentSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, since LayoutInflater would then return the parent, not the
    // root bind needs.
    View root = inflater.inflate(R.layout.component_settings_switch, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and the first null breaks out with id still set, so only that view is
    // reported even if later ones are also missing.
    missingId: {
      id = R.id.switch_button;
      androidx.appcompat.widget.SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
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
      id = R.id.divider;
      // Typed as plain View, so any view class under divider passes; only a missing ID fails.
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.switch_layout;
      // switch_layout is a LinearLayout inside the root and distinct from rootView;
      // findChildViewById does not match the root's own ID.
      android.widget.LinearLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }
      // Example: a LinearLayout root with all five children yields a binding, while a FrameLayout
      // root with all five throws ClassCastException at this cast.
      return new ComponentSettingsSwitchBinding((android.widget.LinearLayout) rootView, switchButton, title, description, divider, switchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
