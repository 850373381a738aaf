/* View binding of res/layout/component_chat_list_item.xml, written by hand as the Android build would generate it. */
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
 * Binds the component_chat_list_item layout. Its LinearLayout root holds seven required children:
 * an AvatarView, a StackedAvatarView, three CustomTextViews, an IndicatorView and an ImageView.
 * Both avatar views must exist in the layout, even if one of them is hidden at runtime. An id
 * lookup also finds views that are invisible or gone, so visibility never causes bind to fail.
 */
public final class ComponentChatListItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The single-avatar view. It is required alongside the stacked one below.
   */
  @NonNull
  public final com.syrino.android.ui.views.AvatarView avatarImage;

  /**
   * The stacked-avatar view. It is looked up right after avatar_image and is just as required.
   */
  @NonNull
  public final com.syrino.android.ui.views.StackedAvatarView stackedAvatarImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView titleText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView contentText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView timestampText;

  /**
   * An IndicatorView from the app's ui.views package, looked up by indicator_badge.
   */
  @NonNull
  public final com.syrino.android.ui.views.IndicatorView indicatorBadge;

  /**
   * A plain ImageView, and the last view that bind checks.
   */
  @NonNull
  public final android.widget.ImageView muteIcon;

  private ComponentChatListItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AvatarView avatarImage, @NonNull com.syrino.android.ui.views.StackedAvatarView stackedAvatarImage, @NonNull com.syrino.android.ui.views.CustomTextView titleText, @NonNull com.syrino.android.ui.views.CustomTextView contentText, @NonNull com.syrino.android.ui.views.CustomTextView timestampText, @NonNull com.syrino.android.ui.views.IndicatorView indicatorBadge, @NonNull android.widget.ImageView muteIcon) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.stackedAvatarImage = stackedAvatarImage;
    this.titleText = titleText;
    this.contentText = contentText;
    this.timestampText = timestampText;
    this.indicatorBadge = indicatorBadge;
    this.muteIcon = muteIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach. The caller adds the root later if needed.
   */
  @NonNull
  public static ComponentChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the item's own LinearLayout, with
    // layout params taken from parent when one is given.
    View root = inflater.inflate(R.layout.component_chat_list_item, parent, false);
    // Calls addView on parent, so parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatListItemBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order, from avatar_image through mute_icon, and the first
    // missing id stops the search. For example, if timestamp_text and mute_icon are both absent,
    // only timestamp_text is named, and indicator_badge and mute_icon are never looked up.
    missingId: {
      // Every lookup is cast to its declared type on assignment. A view of the wrong class throws
      // ClassCastException here, not the missing-view exception below.
      id = R.id.avatar_image;
      com.syrino.android.ui.views.AvatarView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.stacked_avatar_image;
      com.syrino.android.ui.views.StackedAvatarView stackedAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (stackedAvatarImage == null) {
        break missingId;
      }
      id = R.id.title_text;
      com.syrino.android.ui.views.CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.content_text;
      com.syrino.android.ui.views.CustomTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }
      id = R.id.timestamp_text;
      com.syrino.android.ui.views.CustomTextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }
      id = R.id.indicator_badge;
      com.syrino.android.ui.views.IndicatorView indicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBadge == null) {
        break missingId;
      }
      id = R.id.mute_icon;
      android.widget.ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }
      // All seven views were found. The root cast requires a LinearLayout.
      return new ComponentChatListItemBinding((android.widget.LinearLayout) rootView, avatarImage, stackedAvatarImage, titleText, contentText, timestampText, indicatorBadge, muteIcon);
    }
    // id holds whichever lookup failed, and it becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
