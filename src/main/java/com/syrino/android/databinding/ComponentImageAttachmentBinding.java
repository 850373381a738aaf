/* View binding of res/layout/component_image_attachment.xml, written by hand as the Android build would generate it. */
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
 * Binds the ConstraintLayout root of component_image_attachment to two BadgeView children and one
 * ImageView. Every field is final and set once by the private constructor, which only bind calls.
 */
public final class ComponentImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Both badge fields share the BadgeView type and are told apart only by their ids. If the layout
   * swapped the two ids, these fields would swap with no error.
   */
  @NonNull
  public final com.syrino.android.ui.views.BadgeView tipSwitchToBackgroundBadge;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView tipRemoveCroppedImageButton;

  @NonNull
  public final android.widget.ImageView thumbnailView;

  private ComponentImageAttachmentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.syrino.android.ui.views.BadgeView tipSwitchToBackgroundBadge, @NonNull com.syrino.android.ui.views.BadgeView tipRemoveCroppedImageButton, @NonNull android.widget.ImageView thumbnailView) {
    this.rootView = rootView;
    this.tipSwitchToBackgroundBadge = tipSwitchToBackgroundBadge;
    this.tipRemoveCroppedImageButton = tipRemoveCroppedImageButton;
    this.thumbnailView = thumbnailView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent's layout params on the root without adding
    // it. attachToParent decides the addView below and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.component_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id, searches the views under rootView for it, and breaks out on null. The
    // labeled block lets one throw site report whichever of the three ids was missing.
    missingId: {
      id = R.id.tip_switch_to_background_badge;
      // The generic lookup result is cast on assignment. A view of an unrelated class under this
      // id throws ClassCastException here rather than giving null.
      com.syrino.android.ui.views.BadgeView tipSwitchToBackgroundBadge = ViewBindings.findChildViewById(rootView, id);
      if (tipSwitchToBackgroundBadge == null) {
        break missingId;
      }
      id = R.id.tip_remove_cropped_image_button;
      com.syrino.android.ui.views.BadgeView tipRemoveCroppedImageButton = ViewBindings.findChildViewById(rootView, id);
      if (tipRemoveCroppedImageButton == null) {
        break missingId;
      }
      id = R.id.thumbnail_view;
      android.widget.ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }
      return new ComponentImageAttachmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tipSwitchToBackgroundBadge, tipRemoveCroppedImageButton, thumbnailView);
    }
    // Reached only through a break. For example, a layout lacking thumbnail_view fails here, after
    // both badges were found, with the resource name of R.id.thumbnail_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
