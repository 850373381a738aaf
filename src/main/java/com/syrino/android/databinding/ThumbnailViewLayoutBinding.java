/* View binding of res/layout/thumbnail_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ThumbnailViewLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout once all three children are
   * found.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Must be an IconView; the generic lookup casts at the assignment, so another class fails there
   * with a ClassCastException.
   */
  @NonNull
  public final com.syrino.android.ui.views.IconView thumbIcon;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView imageView;

  /**
   * Held as a MaterialButton, so a thumb_icon_background view of another class fails its cast
   * during bind.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton thumbIconBackground;

  private ThumbnailViewLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.IconView thumbIcon, @NonNull com.google.android.material.imageview.ShapeableImageView imageView, @NonNull com.google.android.material.button.MaterialButton thumbIconBackground) {
    this.rootView = rootView;
    this.thumbIcon = thumbIcon;
    this.imageView = imageView;
    this.thumbIconBackground = thumbIconBackground;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  @NonNull
  public static ThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; with attachToParent true the root is added by
   * addView afterwards, which throws on a null parent.
   */
  @NonNull
  public static ThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbnail_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the splash bindings, no child here is a nested binding; each is a direct view lookup.
   * The order is thumb_icon, image_view, thumb_icon_background, so if image_view and
   * thumb_icon_background are both absent the exception names image_view, the first null lookup.
   */
  @NonNull
  public static ThumbnailViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumb_icon;
      com.syrino.android.ui.views.IconView thumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbIcon == null) {
        break missingId;
      }
      id = R.id.image_view;
      com.google.android.material.imageview.ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.thumb_icon_background;
      com.google.android.material.button.MaterialButton thumbIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (thumbIconBackground == null) {
        break missingId;
      }
      return new ThumbnailViewLayoutBinding((android.widget.LinearLayout) rootView, thumbIcon, imageView, thumbIconBackground);
    }
    // The id left by the failed lookup becomes a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
