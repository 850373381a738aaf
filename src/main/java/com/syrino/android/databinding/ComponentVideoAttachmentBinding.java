/* View binding of res/layout/component_video_attachment.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_video_attachment layout: a LinearLayout root holding one
 * VideoUploadThumbnailView, found by id. Both inflate overloads end in bind, which also accepts a
 * root inflated elsewhere, and the final fields tie each binding to one view tree.
 */
public final class ComponentVideoAttachmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.features.media.views.VideoUploadThumbnailView videoUpload;

  private ComponentVideoAttachmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.features.media.views.VideoUploadThumbnailView videoUpload) {
    this.rootView = rootView;
    this.videoUpload = videoUpload;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here. Attaching happens next,
    // and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_video_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVideoAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_upload;
      com.syrino.android.features.media.views.VideoUploadThumbnailView videoUpload = ViewBindings.findChildViewById(rootView, id);
      // A missing child breaks out of the labelled block with id still holding R.id.video_upload,
      // which the error path below turns into a resource name.
      if (videoUpload == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ComponentVideoAttachmentBinding((android.widget.LinearLayout) rootView, videoUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
