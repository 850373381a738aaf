/* View binding of res/layout/embedded_external_link_small_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Holds the five child views of one inflated layout in public final fields. Instances come only
 * from bind, after every lookup has succeeded, so none of the fields is ever null.
 */
public final class EmbeddedExternalLinkSmallViewLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind. When the binding comes from inflate, this is the caller's own parent
   * group, not a view the layout created.
   */
  @NonNull
  private final android.view.View rootView;

  @NonNull
  public final com.syrino.android.features.media.views.ThumbnailView linkThumbnail;

  @NonNull
  public final com.syrino.android.ui.views.IconWithTextView linkFavicon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkDescription;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkRemoveButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkTitle;

  /**
   * Private, so that callers must go through bind, which checks all five lookups before it gets
   * here.
   */
  private EmbeddedExternalLinkSmallViewLayoutBinding(@NonNull android.view.View rootView, @NonNull com.syrino.android.features.media.views.ThumbnailView linkThumbnail, @NonNull com.syrino.android.ui.views.IconWithTextView linkFavicon, @NonNull com.syrino.android.ui.views.CustomTextView linkDescription, @NonNull com.syrino.android.ui.views.CustomTextView linkRemoveButton, @NonNull com.syrino.android.ui.views.CustomTextView linkTitle) {
    this.rootView = rootView;
    this.linkThumbnail = linkThumbnail;
    this.linkFavicon = linkFavicon;
    this.linkDescription = linkDescription;
    this.linkRemoveButton = linkRemoveButton;
    this.linkTitle = linkTitle;
  }

  /**
   * Returns the view that bind received. After inflate, this is the same ViewGroup the caller
   * supplied.
   */
  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedExternalLinkSmallViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time. A null parent is therefore rejected
    // here, with the message "parent", before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this LayoutInflater overload attaches the new views to parent. Because
    // of that, bind can then look for them among parent's descendants.
    inflater.inflate(R.layout.embedded_external_link_small_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static EmbeddedExternalLinkSmallViewLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup. After a break, it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.link_thumbnail;
      // findChildViewById searches only the descendants of rootView. The result is cast to
      // ThumbnailView at this assignment, so a view of another class under this ID fails with
      // ClassCastException, not null.
      com.syrino.android.features.media.views.ThumbnailView linkThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (linkThumbnail == null) {
        break missingId;
      }
      id = R.id.link_favicon;
      com.syrino.android.ui.views.IconWithTextView linkFavicon = ViewBindings.findChildViewById(rootView, id);
      if (linkFavicon == null) {
        break missingId;
      }
      id = R.id.link_description;
      com.syrino.android.ui.views.CustomTextView linkDescription = ViewBindings.findChildViewById(rootView, id);
      if (linkDescription == null) {
        break missingId;
      }
      id = R.id.link_remove_button;
      com.syrino.android.ui.views.CustomTextView linkRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRemoveButton == null) {
        break missingId;
      }
      id = R.id.link_title;
      com.syrino.android.ui.views.CustomTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }
      return new EmbeddedExternalLinkSmallViewLayoutBinding(rootView, linkThumbnail, linkFavicon, linkDescription, linkRemoveButton, linkTitle);
    }
    // Example: if link_thumbnail and link_favicon are found but link_description is not, id holds
    // R.id.link_description. The message then ends with that ID's resource name, in
    // package:id/link_description form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
