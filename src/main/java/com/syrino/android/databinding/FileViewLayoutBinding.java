/* View binding of res/layout/file_view_layout.xml, written by hand as the Android build would generate it. */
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
 * Binds the name, icon, remove button and subtitle of a file row layout whose root is a
 * LinearLayout. inflate builds the tree and may attach it. bind then resolves the four children in
 * declared order and either returns the binding or throws for the first id it cannot find, so a
 * returned binding never has a null field.
 */
public final class FileViewLayoutBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView fileName;

  @NonNull
  public final android.widget.ImageView fileIcon;

  /**
   * Typed as the custom text class, not a Button, so the view with remove_button must be that
   * class for bind to succeed.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView removeButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView subtitle;

  private FileViewLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView fileName, @NonNull android.widget.ImageView fileIcon, @NonNull com.syrino.android.ui.views.CustomTextView removeButton, @NonNull com.syrino.android.ui.views.CustomTextView subtitle) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.fileIcon = fileIcon;
    this.removeButton = removeButton;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false: the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the optional addView below is the single place where
    // attachment happens.
    View root = inflater.inflate(R.layout.file_view_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileViewLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the block so the error path can read the id that failed.
    int id;
    missingId: {
      id = R.id.file_name;
      com.syrino.android.ui.views.CustomTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }
      id = R.id.file_icon;
      android.widget.ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }
      id = R.id.remove_button;
      com.syrino.android.ui.views.CustomTextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }
      // Checked last, so a missing subtitle is reported only when name, icon and remove button
      // were all found.
      id = R.id.subtitle;
      com.syrino.android.ui.views.CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      return new FileViewLayoutBinding((android.widget.LinearLayout) rootView, fileName, fileIcon, removeButton, subtitle);
    }
    // Only a break reaches here; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
