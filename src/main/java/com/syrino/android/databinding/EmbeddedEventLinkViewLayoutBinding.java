/* View binding of res/layout/embedded_event_link_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Binds the embedded_event_link_view_layout: a ThumbnailView, a CustomButton, a BadgeView and
 * three CustomTextViews for title, date and remove button, all found by id. Their root is the
 * parent the layout was inflated into. bind can also be called on any container that already holds
 * these views, and it fails on the first id it cannot find.
 */
public final class EmbeddedEventLinkViewLayoutBinding implements ViewBinding {
  /**
   * Plain View, because the root is the caller's parent rather than a view from the layout.
   */
  @NonNull
  private final android.view.View rootView;

  @NonNull
  public final com.syrino.android.features.media.views.ThumbnailView linkThumbnail;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton linkButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkTitle;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView linkBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkDate;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkRemoveButton;

  private EmbeddedEventLinkViewLayoutBinding(@NonNull android.view.View rootView, @NonNull com.syrino.android.features.media.views.ThumbnailView linkThumbnail, @NonNull com.syrino.android.ui.views.CustomButton linkButton, @NonNull com.syrino.android.ui.views.CustomTextView linkTitle, @NonNull com.syrino.android.ui.views.BadgeView linkBadge, @NonNull com.syrino.android.ui.views.CustomTextView linkDate, @NonNull com.syrino.android.ui.views.CustomTextView linkRemoveButton) {
    this.rootView = rootView;
    this.linkThumbnail = linkThumbnail;
    this.linkButton = linkButton;
    this.linkTitle = linkTitle;
    this.linkBadge = linkBadge;
    this.linkDate = linkDate;
    this.linkRemoveButton = linkRemoveButton;
  }

  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedEventLinkViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast with the message parent instead of letting the inflater run without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent; the return value is ignored because bind works from
    // parent.
    inflater.inflate(R.layout.embedded_event_link_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static EmbeddedEventLinkViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order thumbnail, button, title, badge, date, remove button. id is set
      // before each, so a break leaves it naming the missing one.
      id = R.id.link_thumbnail;
      com.syrino.android.features.media.views.ThumbnailView linkThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (linkThumbnail == null) {
        break missingId;
      }
      id = R.id.link_button;
      // If a view with this id exists but is not a CustomButton, the typed assignment throws
      // ClassCastException instead of the missing-view error.
      com.syrino.android.ui.views.CustomButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }
      id = R.id.link_title;
      com.syrino.android.ui.views.CustomTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }
      id = R.id.link_badge;
      com.syrino.android.ui.views.BadgeView linkBadge = ViewBindings.findChildViewById(rootView, id);
      if (linkBadge == null) {
        break missingId;
      }
      id = R.id.link_date;
      com.syrino.android.ui.views.CustomTextView linkDate = ViewBindings.findChildViewById(rootView, id);
      if (linkDate == null) {
        break missingId;
      }
      id = R.id.link_remove_button;
      com.syrino.android.ui.views.CustomTextView linkRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRemoveButton == null) {
        break missingId;
      }
      // Only reached when all six lookups succeeded, so every public field is non-null; rootView
      // is kept uncast.
      return new EmbeddedEventLinkViewLayoutBinding(rootView, linkThumbnail, linkButton, linkTitle, linkBadge, linkDate, linkRemoveButton);
    }
    // For example, if only link_date is absent, id equals R.id.link_date here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
