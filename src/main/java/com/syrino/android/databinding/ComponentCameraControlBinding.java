/* View binding of res/layout/component_camera_control.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_camera_control layout: a LinearLayout root holding two TextViews, a
 * FrameLayout and a plain View. All four are looked up by id, and each one is required.
 */
public final class ComponentCameraControlBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView pickerButton;

  /**
   * The shutter control is typed as a FrameLayout, so the layout's view with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final android.widget.FrameLayout shutterButton;

  /**
   * Typed as plain View, so any view class in the layout with this id satisfies the lookup.
   */
  @NonNull
  public final android.view.View shutterCircle;

  @NonNull
  public final android.widget.TextView flipButton;

  private ComponentCameraControlBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView pickerButton, @NonNull android.widget.FrameLayout shutterButton, @NonNull android.view.View shutterCircle, @NonNull android.widget.TextView flipButton) {
    this.rootView = rootView;
    this.pickerButton = pickerButton;
    this.shutterButton = shutterButton;
    this.shutterCircle = shutterCircle;
    this.flipButton = flipButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, which leaves the root without parent-derived layout params.
   */
  @NonNull
  public static ComponentCameraControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is left to the check below. That
    // way the root passed to bind is this layout's LinearLayout.
    View root = inflater.inflate(R.layout.component_camera_control, parent, false);
    // A null parent with attachToParent set throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraControlBinding bind(@NonNull View rootView) {
    int id;
    // Each generic lookup is cast to its declared type on assignment. A view of the wrong class
    // therefore fails with ClassCastException at that line, while a missing id breaks out with id
    // still holding that id.
    missingId: {
      // Checked first. If picker_button is absent, the later ids are never looked up and the
      // message names picker_button.
      id = R.id.picker_button;
      android.widget.TextView pickerButton = ViewBindings.findChildViewById(rootView, id);
      if (pickerButton == null) {
        break missingId;
      }
      id = R.id.shutter_button;
      android.widget.FrameLayout shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }
      id = R.id.shutter_circle;
      android.view.View shutterCircle = ViewBindings.findChildViewById(rootView, id);
      if (shutterCircle == null) {
        break missingId;
      }
      id = R.id.flip_button;
      android.widget.TextView flipButton = ViewBindings.findChildViewById(rootView, id);
      if (flipButton == null) {
        break missingId;
      }
      // Reached only after all four lookups returned non-null views, so every public field is set.
      return new ComponentCameraControlBinding((android.widget.LinearLayout) rootView, pickerButton, shutterButton, shutterCircle, flipButton);
    }
    // Builds the message from the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
