/* View binding of res/layout/component_image_box.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_image_box to two ImageViews and a FrameLayout. A
 * binding exists only once bind has found all three.
 */
public final class ComponentImageBoxBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Uses the same R.id.image as ComponentImageBinding.image. Each bind searches only under its own
   * root, so the two lookups never interfere.
   */
  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.ImageView playIcon;

  @NonNull
  public final android.widget.FrameLayout imageBox;

  private ComponentImageBoxBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView image, @NonNull android.widget.ImageView playIcon, @NonNull android.widget.FrameLayout imageBox) {
    this.rootView = rootView;
    this.image = image;
    this.playIcon = playIcon;
    this.imageBox = imageBox;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent shape the root's layout params without adding it. The step
    // below attaches only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.component_image_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageBoxBinding bind(@NonNull View rootView) {
    int id;
    // The order is image, play_icon, image_box. The first null lookup breaks out with id still set
    // to that view's id.
    missingId: {
      id = R.id.image;
      android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.play_icon;
      android.widget.ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }
      id = R.id.image_box;
      android.widget.FrameLayout imageBox = ViewBindings.findChildViewById(rootView, id);
      if (imageBox == null) {
        break missingId;
      }
      // All three were found. The root cast throws ClassCastException if the layout's root is not
      // a LinearLayout.
      return new ComponentImageBoxBinding((android.widget.LinearLayout) rootView, image, playIcon, imageBox);
    }
    // Names the missing view by resource name, for example one ending in id/play_icon when only
    // play_icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
