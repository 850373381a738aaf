/* View binding of res/layout/component_settings_edit.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout and eight required child views of the
 * component_settings_edit layout, among them an edit field, two ImageViews under save and cancel
 * IDs, a ProgressBar and a FrameLayout; instances come only from bind.
 */
public final class ComponentSettingsEditBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomEditText inputEdit;

  @NonNull
  public final android.widget.ImageView iconSave;

  @NonNull
  public final android.widget.ImageView iconCancel;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView title;

  @NonNull
  public final android.widget.ImageView toggleIcon;

  @NonNull
  public final android.widget.ProgressBar spinner;

  @NonNull
  public final android.view.View editorDivider;

  @NonNull
  public final android.widget.FrameLayout editorLayout;

  private ComponentSettingsEditBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomEditText inputEdit, @NonNull android.widget.ImageView iconSave, @NonNull android.widget.ImageView iconCancel, @NonNull com.syrino.android.ui.views.CustomTextView title, @NonNull android.widget.ImageView toggleIcon, @NonNull android.widget.ProgressBar spinner, @NonNull android.view.View editorDivider, @NonNull android.widget.FrameLayout editorLayout) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.iconSave = iconSave;
    this.iconCancel = iconCancel;
    this.title = title;
    this.toggleIcon = toggleIcon;
    this.spinner = spinner;
    this.editorDivider = editorDivider;
    this.editorLayout = editorLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root has no container-derived layout params until it is
   * added.
   */
  @NonNull
  public static ComponentSettingsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, since with attachment LayoutInflater returns the parent rather
    // than the layout's root that bind requires.
    View root = inflater.inflate(R.layout.component_settings_edit, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All eight IDs must resolve below rootView, and rootView must be a LinearLayout for the final
   * cast.
   */
  @NonNull
  public static ComponentSettingsEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and the first null breaks out with id still set; for example, if both
    // icon_save and spinner are missing, only icon_save is named.
    missingId: {
      id = R.id.input_edit;
      // The assignment fixes the type, so a non-CustomEditText under input_edit throws
      // ClassCastException here instead of reaching the missing-ID path.
      com.syrino.android.ui.views.CustomEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }
      id = R.id.icon_save;
      android.widget.ImageView iconSave = ViewBindings.findChildViewById(rootView, id);
      if (iconSave == null) {
        break missingId;
      }
      id = R.id.icon_cancel;
      android.widget.ImageView iconCancel = ViewBindings.findChildViewById(rootView, id);
      if (iconCancel == null) {
        break missingId;
      }
      id = R.id.title;
      com.syrino.android.ui.views.CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.toggle_icon;
      android.widget.ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }
      id = R.id.spinner;
      android.widget.ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      id = R.id.editor_divider;
      // Typed as plain View, so any view class under editor_divider satisfies this lookup; only
      // its absence fails.
      android.view.View editorDivider = ViewBindings.findChildViewById(rootView, id);
      if (editorDivider == null) {
        break missingId;
      }
      id = R.id.editor_layout;
      // editor_layout is a FrameLayout child found by ID, separate from the LinearLayout root.
      android.widget.FrameLayout editorLayout = ViewBindings.findChildViewById(rootView, id);
      if (editorLayout == null) {
        break missingId;
      }
      return new ComponentSettingsEditBinding((android.widget.LinearLayout) rootView, inputEdit, iconSave, iconCancel, title, toggleIcon, spinner, editorDivider, editorLayout);
    }
    // getResourceName renders the numeric ID as package:type/entry, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
