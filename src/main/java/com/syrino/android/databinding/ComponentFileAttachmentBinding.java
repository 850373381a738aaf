/* View binding of res/layout/component_file_attachment.xml, written by hand as the Android build would generate it. */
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
 * Wraps the file attachment layout's root LinearLayout and its required file view. The private
 * constructor is only called from bind, after the lookup has succeeded, so both references are
 * non-null.
 */
public final class ComponentFileAttachmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.features.media.views.FileView fileView;

  private ComponentFileAttachmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.features.media.views.FileView fileView) {
    this.rootView = rootView;
    this.fileView = fileView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the root passed to bind, narrowed to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ComponentFileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, and with no parent the inflater creates no layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFileAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind needs; the parent only supplies
    // layout params. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.component_file_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFileAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so that the id is still available to the error path after a break.
      id = R.id.file_view;
      com.syrino.android.features.media.views.FileView fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }
      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ComponentFileAttachmentBinding((android.widget.LinearLayout) rootView, fileView);
    }
    // The resource name of file_view, in "package:type/entry" form, makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
