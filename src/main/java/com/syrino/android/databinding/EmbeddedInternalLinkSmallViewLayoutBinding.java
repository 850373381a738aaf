/* View binding of res/layout/embedded_internal_link_small_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Holds five child views of an inflated layout, among them a BadgeView. Every field is filled once
 * by the private constructor, and only after bind has found all five.
 */
public final class EmbeddedInternalLinkSmallViewLayoutBinding implements ViewBinding {
  @NonNull
  private final android.view.View rootView;

  /**
   * First lookup in bind. A layout lacking link_badge fails before any other view is searched.
   */
  @NonNull
  public final com.syrino.android.ui.views.BadgeView linkBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkDescription;

  @NonNull
  public final com.syrino.android.features.media.views.ThumbnailView linkThumbnail;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkRemoveButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkTitle;

  /**
   * Only bind calls this. The arguments arrive in the same order as the lookups.
   */
  private EmbeddedInternalLinkSmallViewLayoutBinding(@NonNull android.view.View rootView, @NonNull com.syrino.android.ui.views.BadgeView linkBadge, @NonNull com.syrino.android.ui.views.CustomTextView linkDescription, @NonNull com.syrino.android.features.media.views.ThumbnailView linkThumbnail, @NonNull com.syrino.android.ui.views.CustomTextView linkRemoveButton, @NonNull com.syrino.android.ui.views.CustomTextView linkTitle) {
    this.rootView = rootView;
    this.linkBadge = linkBadge;
    this.linkDescription = linkDescription;
    this.linkThumbnail = linkThumbnail;
    this.linkRemoveButton = linkRemoveButton;
    this.linkTitle = linkTitle;
  }

  /**
   * After inflate, this is the parent ViewGroup passed in, since the views were added to it rather
   * than to a new root.
   */
  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedInternalLinkSmallViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent would leave inflate with nowhere to attach the views. It is rejected here with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the inflated views as children of parent. The call that follows binds against parent
    // itself.
    inflater.inflate(R.layout.embedded_internal_link_small_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static EmbeddedInternalLinkSmallViewLayoutBinding bind(@NonNull View rootView) {
    // Tracks which ID is being looked up, so the code after the block can name the failing view.
    int id;
    // Breaking out of this labelled block is the only way to reach the exception. Getting through
    // every lookup returns a binding instead.
    missingId: {
      id = R.id.link_badge;
      // Searches the children of rootView. A view under this ID that is not a BadgeView raises
      // ClassCastException when it is assigned here.
      com.syrino.android.ui.views.BadgeView linkBadge = ViewBindings.findChildViewById(rootView, id);
      if (linkBadge == null) {
        break missingId;
      }
      id = R.id.link_description;
      com.syrino.android.ui.views.CustomTextView linkDescription = ViewBindings.findChildViewById(rootView, id);
      if (linkDescription == null) {
        break missingId;
      }
      id = R.id.link_thumbnail;
      com.syrino.android.features.media.views.ThumbnailView linkThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (linkThumbnail == null) {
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
      return new EmbeddedInternalLinkSmallViewLayoutBinding(rootView, linkBadge, linkDescription, linkThumbnail, linkRemoveButton, linkTitle);
    }
    // Example: with link_badge, link_description and link_thumbnail present but link_remove_button
    // absent, the message names link_remove_button. link_title is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
