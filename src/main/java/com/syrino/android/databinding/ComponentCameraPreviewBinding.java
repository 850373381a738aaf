/* View binding of res/layout/component_camera_preview.xml, written by hand as the Android build would generate it. */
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
 * Holds the component_camera_preview layout's LinearLayout root, together with a CutoutLayout and
 * an ImageView that bind finds under that root.
 */
public final class ComponentCameraPreviewBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A custom cutout layout from the app's ui.views package. It is required, so bind fails without
   * it.
   */
  @NonNull
  public final com.syrino.android.ui.views.CutoutLayout avatarCutout;

  /**
   * The ImageView with id picture. It is public and final, and never null on a built binding.
   */
  @NonNull
  public final android.widget.ImageView picture;

  private ComponentCameraPreviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CutoutLayout avatarCutout, @NonNull android.widget.ImageView picture) {
    this.rootView = rootView;
    this.avatarCutout = avatarCutout;
    this.picture = picture;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false.
   */
  @NonNull
  public static ComponentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params. Attaching stays manual, so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.component_camera_preview, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraPreviewBinding bind(@NonNull View rootView) {
    int id;
    // avatar_cutout is checked before picture. If both are missing, the exception names
    // avatar_cutout.
    missingId: {
      id = R.id.avatar_cutout;
      com.syrino.android.ui.views.CutoutLayout avatarCutout = ViewBindings.findChildViewById(rootView, id);
      if (avatarCutout == null) {
        break missingId;
      }
      id = R.id.picture;
      android.widget.ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the root handed to bind is not a LinearLayout.
      return new ComponentCameraPreviewBinding((android.widget.LinearLayout) rootView, avatarCutout, picture);
    }
    // The missing view's numeric id becomes its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
