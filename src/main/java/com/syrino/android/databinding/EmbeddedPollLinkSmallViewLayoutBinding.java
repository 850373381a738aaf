/* View binding of res/layout/embedded_poll_link_small_view_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Holds five child views of one layout, with a ThumbnailView used as the background. bind creates
 * an instance only after all five are found, so no field is ever null.
 */
public final class EmbeddedPollLinkSmallViewLayoutBinding implements ViewBinding {
  @NonNull
  private final android.view.View rootView;

  /**
   * The first view bind looks for. A layout missing it is reported before any other view is
   * checked.
   */
  @NonNull
  public final com.syrino.android.features.media.views.ThumbnailView linkBackground;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton linkButton;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView linkBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkRemoveButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView linkQuestion;

  /**
   * Only bind calls this. Each view is stored in the order of the lookups.
   */
  private EmbeddedPollLinkSmallViewLayoutBinding(@NonNull android.view.View rootView, @NonNull com.syrino.android.features.media.views.ThumbnailView linkBackground, @NonNull com.syrino.android.ui.views.CustomButton linkButton, @NonNull com.syrino.android.ui.views.BadgeView linkBadge, @NonNull com.syrino.android.ui.views.CustomTextView linkRemoveButton, @NonNull com.syrino.android.ui.views.CustomTextView linkQuestion) {
    this.rootView = rootView;
    this.linkBackground = linkBackground;
    this.linkButton = linkButton;
    this.linkBadge = linkBadge;
    this.linkRemoveButton = linkRemoveButton;
    this.linkQuestion = linkQuestion;
  }

  /**
   * After inflate, this is the caller's parent group, because the layout's views were attached
   * directly to it.
   */
  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedPollLinkSmallViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is only an annotation. This explicit check throws with the message "parent" when
    // the caller passes null anyway.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Giving a non-null root makes the inflater attach the views to parent, and bind(parent) then
    // finds them there.
    inflater.inflate(R.layout.embedded_poll_link_small_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static EmbeddedPollLinkSmallViewLayoutBinding bind(@NonNull View rootView) {
    // Changes before every lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.link_background;
      // Searches the descendants of rootView. A root that is not a ViewGroup has none, so bind
      // then fails on link_background.
      com.syrino.android.features.media.views.ThumbnailView linkBackground = ViewBindings.findChildViewById(rootView, id);
      if (linkBackground == null) {
        break missingId;
      }
      id = R.id.link_button;
      com.syrino.android.ui.views.CustomButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }
      id = R.id.link_badge;
      // Cast to BadgeView when assigned. A different view class under this ID gives
      // ClassCastException, not the missing-view error.
      com.syrino.android.ui.views.BadgeView linkBadge = ViewBindings.findChildViewById(rootView, id);
      if (linkBadge == null) {
        break missingId;
      }
      id = R.id.link_remove_button;
      com.syrino.android.ui.views.CustomTextView linkRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRemoveButton == null) {
        break missingId;
      }
      id = R.id.link_question;
      com.syrino.android.ui.views.CustomTextView linkQuestion = ViewBindings.findChildViewById(rootView, id);
      if (linkQuestion == null) {
        break missingId;
      }
      return new EmbeddedPollLinkSmallViewLayoutBinding(rootView, linkBackground, linkButton, linkBadge, linkRemoveButton, linkQuestion);
    }
    // Example: if link_background and link_button are found but link_badge is not, the message
    // names package:id/link_badge and the remaining two IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
