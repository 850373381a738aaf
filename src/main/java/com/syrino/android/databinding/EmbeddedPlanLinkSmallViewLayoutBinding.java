/* View binding of res/layout/embedded_plan_link_small_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Collects five child views of one layout, including a StackedAvatarView, into public final
 * fields. bind builds an instance only once all five are found, so the fields are never null.
 */
public final class EmbeddedPlanLinkSmallViewLayoutBinding implements ViewBinding {
  @NonNull
  private final android.view.View rootView;

  /**
   * First lookup in bind. Its absence is reported before any other view is tried.
   */
  @NonNull
  public final com.syrino.android.ui.views.StackedAvatarView linkAvatars;

  @NonNull
  public final com.syrino.android.features.media.views.ThumbnailView linkThumbnail;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkPrice;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkRemoveButton;

  /**
   * Reached only from bind. It stores each view once, in the order they were looked up.
   */
  private EmbeddedPlanLinkSmallViewLayoutBinding(@NonNull android.view.View rootView, @NonNull com.syrino.android.ui.views.StackedAvatarView linkAvatars, @NonNull com.syrino.android.features.media.views.ThumbnailView linkThumbnail, @NonNull com.syrino.android.ui.views.CustomTextView linkTitle, @NonNull com.syrino.android.ui.views.CustomTextView linkPrice, @NonNull com.syrino.android.ui.views.CustomTextView linkRemoveButton) {
    this.rootView = rootView;
    this.linkAvatars = linkAvatars;
    this.linkThumbnail = linkThumbnail;
    this.linkTitle = linkTitle;
    this.linkPrice = linkPrice;
    this.linkRemoveButton = linkRemoveButton;
  }

  /**
   * The root given to bind. After inflate, it is the caller's parent rather than a view created
   * from the layout.
   */
  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedPlanLinkSmallViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent", because @NonNull is not checked when the
    // code runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With parent as the root, the inflater attaches the layout's views to it. That is why
    // bind(parent) can find them next.
    inflater.inflate(R.layout.embedded_plan_link_small_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static EmbeddedPlanLinkSmallViewLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so it always names the view being searched when a break
    // happens.
    int id;
    missingId: {
      id = R.id.link_avatars;
      // Searches only below rootView. If the root is not a ViewGroup, there is nothing to search
      // and bind fails at link_avatars.
      com.syrino.android.ui.views.StackedAvatarView linkAvatars = ViewBindings.findChildViewById(rootView, id);
      if (linkAvatars == null) {
        break missingId;
      }
      id = R.id.link_thumbnail;
      com.syrino.android.features.media.views.ThumbnailView linkThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (linkThumbnail == null) {
        break missingId;
      }
      id = R.id.link_title;
      com.syrino.android.ui.views.CustomTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }
      // The result is cast to CustomTextView when assigned. A view of a different class under
      // link_price causes a ClassCastException.
      id = R.id.link_price;
      com.syrino.android.ui.views.CustomTextView linkPrice = ViewBindings.findChildViewById(rootView, id);
      if (linkPrice == null) {
        break missingId;
      }
      id = R.id.link_remove_button;
      com.syrino.android.ui.views.CustomTextView linkRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRemoveButton == null) {
        break missingId;
      }
      return new EmbeddedPlanLinkSmallViewLayoutBinding(rootView, linkAvatars, linkThumbnail, linkTitle, linkPrice, linkRemoveButton);
    }
    // Example: if every view except link_title is present, the lookups stop at link_title.
    // link_price and link_remove_button are never searched, and the message names
    // package:id/link_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
