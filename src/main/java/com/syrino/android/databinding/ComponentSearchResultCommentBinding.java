/* View binding of res/layout/component_search_result_comment.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout and eight required child views of the
 * component_search_result_comment layout, including two AvatarViews bound under separate IDs;
 * instances come only from bind.
 */
public final class ComponentSearchResultCommentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView resultTypeBadge;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView spaceNameBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView description;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView attributionAvatar;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView supportText;

  @NonNull
  public final android.widget.ImageView commentImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView playButton;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView largeAttributionAvatar;

  private ComponentSearchResultCommentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.BadgeView resultTypeBadge, @NonNull com.syrino.android.ui.views.BadgeView spaceNameBadge, @NonNull com.syrino.android.ui.views.CustomTextView description, @NonNull com.syrino.android.ui.views.AvatarView attributionAvatar, @NonNull com.syrino.android.ui.views.CustomTextView supportText, @NonNull android.widget.ImageView commentImage, @NonNull com.syrino.android.ui.views.CustomTextView playButton, @NonNull com.syrino.android.ui.views.AvatarView largeAttributionAvatar) {
    this.rootView = rootView;
    this.resultTypeBadge = resultTypeBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.description = description;
    this.attributionAvatar = attributionAvatar;
    this.supportText = supportText;
    this.commentImage = commentImage;
    this.playButton = playButton;
    this.largeAttributionAvatar = largeAttributionAvatar;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static ComponentSearchResultCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, since with attachment LayoutInflater returns the parent, but bind
    // needs the layout's own root.
    View root = inflater.inflate(R.layout.component_search_result_comment, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All eight IDs must resolve below rootView, and rootView must itself be a LinearLayout, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static ComponentSearchResultCommentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when any lookup breaks out of this block it still
    // names the view that was missing.
    missingId: {
      id = R.id.result_type_badge;
      com.syrino.android.ui.views.BadgeView resultTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (resultTypeBadge == null) {
        break missingId;
      }
      id = R.id.space_name_badge;
      com.syrino.android.ui.views.BadgeView spaceNameBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameBadge == null) {
        break missingId;
      }
      id = R.id.description;
      com.syrino.android.ui.views.CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.attribution_avatar;
      // attribution_avatar and large_attribution_avatar are separate IDs and both are required; a
      // layout that keeps only one of them fails here or at the later lookup.
      com.syrino.android.ui.views.AvatarView attributionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (attributionAvatar == null) {
        break missingId;
      }
      id = R.id.support_text;
      com.syrino.android.ui.views.CustomTextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }
      id = R.id.comment_image;
      // Typed as ImageView by the assignment; a view of an incompatible class under comment_image
      // throws ClassCastException here rather than the missing-ID error.
      android.widget.ImageView commentImage = ViewBindings.findChildViewById(rootView, id);
      if (commentImage == null) {
        break missingId;
      }
      id = R.id.play_button;
      com.syrino.android.ui.views.CustomTextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }
      // Example: if only large_attribution_avatar is absent, the seven earlier lookups pass, this
      // one breaks out, and the message ends with "id/large_attribution_avatar".
      id = R.id.large_attribution_avatar;
      com.syrino.android.ui.views.AvatarView largeAttributionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (largeAttributionAvatar == null) {
        break missingId;
      }
      // Reached only after all eight lookups returned non-null views, so the new binding has no
      // null fields.
      return new ComponentSearchResultCommentBinding((android.widget.LinearLayout) rootView, resultTypeBadge, spaceNameBadge, description, attributionAvatar, supportText, commentImage, playButton, largeAttributionAvatar);
    }
    // getResourceName gives the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
