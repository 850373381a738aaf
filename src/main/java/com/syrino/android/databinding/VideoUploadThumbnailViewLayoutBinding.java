/* View binding of res/layout/video_upload_thumbnail_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class VideoUploadThumbnailViewLayoutBinding implements ViewBinding {
  /**
   * Typed FrameLayout, unlike the LinearLayout roots of the other bindings, so bind's cast fails
   * for a layout whose root is a LinearLayout or any non-FrameLayout view.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView thumbnailImage;

  /**
   * Held as a TextView, so any TextView subclass with the play_icon id, a Button for one, passes
   * the cast.
   */
  @NonNull
  public final android.widget.TextView playIcon;

  @NonNull
  public final android.widget.TextView statusText;

  @NonNull
  public final android.widget.ProgressBar uploadProgress;

  /**
   * A TextView as well, so a Button or plain TextView both satisfy the lookup.
   */
  @NonNull
  public final android.widget.TextView dismissButton;

  /**
   * Same TextView typing as dismissButton; only the id and a TextView class are checked.
   */
  @NonNull
  public final android.widget.TextView replaceThumbnailButton;

  private VideoUploadThumbnailViewLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView thumbnailImage, @NonNull android.widget.TextView playIcon, @NonNull android.widget.TextView statusText, @NonNull android.widget.ProgressBar uploadProgress, @NonNull android.widget.TextView dismissButton, @NonNull android.widget.TextView replaceThumbnailButton) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.playIcon = playIcon;
    this.statusText = statusText;
    this.uploadProgress = uploadProgress;
    this.dismissButton = dismissButton;
    this.replaceThumbnailButton = replaceThumbnailButton;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is detached and gets no container layout params.
   */
  @NonNull
  public static VideoUploadThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; with attachToParent true the root is added by a separate addView,
   * which throws when parent is null.
   */
  @NonNull
  public static VideoUploadThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_upload_thumbnail_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six children are looked up in the order thumbnail_image, play_icon, status_text,
   * upload_progress, dismiss_button, replace_thumbnail_button, with id set before each search. If
   * upload_progress and dismiss_button are both missing, id still holds upload_progress when the
   * block is left, so only that name is reported. The FrameLayout cast runs only after all six are
   * found.
   */
  @NonNull
  public static VideoUploadThumbnailViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail_image;
      android.widget.ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }
      id = R.id.play_icon;
      android.widget.TextView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }
      id = R.id.status_text;
      android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = R.id.upload_progress;
      android.widget.ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }
      id = R.id.dismiss_button;
      android.widget.TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }
      id = R.id.replace_thumbnail_button;
      android.widget.TextView replaceThumbnailButton = ViewBindings.findChildViewById(rootView, id);
      if (replaceThumbnailButton == null) {
        break missingId;
      }
      return new VideoUploadThumbnailViewLayoutBinding((android.widget.FrameLayout) rootView, thumbnailImage, playIcon, statusText, uploadProgress, dismissButton, replaceThumbnailButton);
    }
    // getResourceName gives the full name of the id left by the failed lookup, used as the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
