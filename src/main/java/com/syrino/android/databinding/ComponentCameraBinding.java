/* View binding of res/layout/component_camera.xml, written by hand as the Android build would generate it. */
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
 * Wraps the component_camera layout. Its FrameLayout root holds one CameraView from the cameraview
 * library, and that view is the only child this binding requires.
 */
public final class ComponentCameraBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so bind only works on a root of that class.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * A public camera view that is always non-null on a constructed binding.
   */
  @NonNull
  public final com.otaliastudios.cameraview.CameraView cameraView;

  private ComponentCameraBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.otaliastudios.cameraview.CameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent and nothing attached.
   */
  @NonNull
  public static ComponentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. Attaching is done by hand below, so that the
    // inflated root, not the parent, goes into bind.
    View root = inflater.inflate(R.layout.component_camera, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so that a break out of this block leaves the missing
    // view's id for the error message.
    missingId: {
      id = R.id.camera_view;
      com.otaliastudios.cameraview.CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }
      // Casting to FrameLayout throws ClassCastException if the root view passed to bind is of
      // another class.
      return new ComponentCameraBinding((android.widget.FrameLayout) rootView, cameraView);
    }
    // Turns the numeric id into a readable resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
