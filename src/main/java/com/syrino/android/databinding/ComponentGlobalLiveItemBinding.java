/* View binding of res/layout/component_global_live_item.xml, written by hand as the Android build would generate it. */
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
 * Holds the root LinearLayout of a live item and twelve required views: collapse and expand
 * buttons, a live video view, and two groups of title and presence views, each group under its own
 * FrameLayout. bind looks up both groups together and the binding keeps references to both;
 * nothing in this class shows or hides either one. Every field is non-null because instances only
 * come from bind.
 */
public final class ComponentGlobalLiveItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView collapseButton;

  @NonNull
  public final android.widget.ImageView expandButton;

  @NonNull
  public final com.syrino.android.features.live.views.ui.LiveVideoView liveVideo;

  /**
   * Container for the views whose fields end in Collapsed. It is bound as a separate view from the
   * children that follow, and each of those is found by its own id.
   */
  @NonNull
  public final android.widget.FrameLayout collapsedLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView liveTitleCollapsed;

  @NonNull
  public final com.syrino.android.ui.views.IconWithTextView livePresenceCollapsed;

  @NonNull
  public final com.syrino.android.ui.views.StackedAvatarView stackedAvatarCollapsed;

  /**
   * Container for the views whose fields end in Expanded; like collapsedLayout, it and its
   * children are each found by their own id.
   */
  @NonNull
  public final android.widget.FrameLayout expandedLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView liveTitleExpanded;

  @NonNull
  public final android.widget.ImageView parentSpaceIconExpanded;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView parentSpaceTitleExpanded;

  @NonNull
  public final com.syrino.android.ui.views.IconWithTextView livePresenceExpanded;

  private ComponentGlobalLiveItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView collapseButton, @NonNull android.widget.ImageView expandButton, @NonNull com.syrino.android.features.live.views.ui.LiveVideoView liveVideo, @NonNull android.widget.FrameLayout collapsedLayout, @NonNull com.syrino.android.ui.views.CustomTextView liveTitleCollapsed, @NonNull com.syrino.android.ui.views.IconWithTextView livePresenceCollapsed, @NonNull com.syrino.android.ui.views.StackedAvatarView stackedAvatarCollapsed, @NonNull android.widget.FrameLayout expandedLayout, @NonNull com.syrino.android.ui.views.CustomTextView liveTitleExpanded, @NonNull android.widget.ImageView parentSpaceIconExpanded, @NonNull com.syrino.android.ui.views.CustomTextView parentSpaceTitleExpanded, @NonNull com.syrino.android.ui.views.IconWithTextView livePresenceExpanded) {
    this.rootView = rootView;
    this.collapseButton = collapseButton;
    this.expandButton = expandButton;
    this.liveVideo = liveVideo;
    this.collapsedLayout = collapsedLayout;
    this.liveTitleCollapsed = liveTitleCollapsed;
    this.livePresenceCollapsed = livePresenceCollapsed;
    this.stackedAvatarCollapsed = stackedAvatarCollapsed;
    this.expandedLayout = expandedLayout;
    this.liveTitleExpanded = liveTitleExpanded;
    this.parentSpaceIconExpanded = parentSpaceIconExpanded;
    this.parentSpaceTitleExpanded = parentSpaceTitleExpanded;
    this.livePresenceExpanded = livePresenceExpanded;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the root passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ComponentGlobalLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item with no parent, so the inflater creates no layout params for its
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGlobalLiveItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the item's root, which bind casts to
    // LinearLayout. Returning the parent would break that cast. The parent only supplies layout
    // params and must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_global_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGlobalLiveItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the twelve lookups, so at a break it holds the id of the
    // first view that was not found.
    int id;
    missingId: {
      // Lookups run in the same order as the fields and stop at the first failure. For example, if
      // every view through stacked_avatar_collapsed is found but expanded_layout is not, the break
      // leaves id at R.id.expanded_layout, the last four lookups never run, and only
      // expanded_layout is named. If both groups are missing views, only the collapsed one is
      // reported, since it is checked first.
      id = R.id.collapse_button;
      android.widget.ImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }
      id = R.id.expand_button;
      android.widget.ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }
      id = R.id.live_video;
      com.syrino.android.features.live.views.ui.LiveVideoView liveVideo = ViewBindings.findChildViewById(rootView, id);
      if (liveVideo == null) {
        break missingId;
      }
      id = R.id.collapsed_layout;
      android.widget.FrameLayout collapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedLayout == null) {
        break missingId;
      }
      id = R.id.live_title_collapsed;
      com.syrino.android.ui.views.CustomTextView liveTitleCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (liveTitleCollapsed == null) {
        break missingId;
      }
      id = R.id.live_presence_collapsed;
      com.syrino.android.ui.views.IconWithTextView livePresenceCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (livePresenceCollapsed == null) {
        break missingId;
      }
      id = R.id.stacked_avatar_collapsed;
      com.syrino.android.ui.views.StackedAvatarView stackedAvatarCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (stackedAvatarCollapsed == null) {
        break missingId;
      }
      id = R.id.expanded_layout;
      android.widget.FrameLayout expandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedLayout == null) {
        break missingId;
      }
      id = R.id.live_title_expanded;
      com.syrino.android.ui.views.CustomTextView liveTitleExpanded = ViewBindings.findChildViewById(rootView, id);
      if (liveTitleExpanded == null) {
        break missingId;
      }
      id = R.id.parent_space_icon_expanded;
      android.widget.ImageView parentSpaceIconExpanded = ViewBindings.findChildViewById(rootView, id);
      if (parentSpaceIconExpanded == null) {
        break missingId;
      }
      id = R.id.parent_space_title_expanded;
      com.syrino.android.ui.views.CustomTextView parentSpaceTitleExpanded = ViewBindings.findChildViewById(rootView, id);
      if (parentSpaceTitleExpanded == null) {
        break missingId;
      }
      id = R.id.live_presence_expanded;
      com.syrino.android.ui.views.IconWithTextView livePresenceExpanded = ViewBindings.findChildViewById(rootView, id);
      if (livePresenceExpanded == null) {
        break missingId;
      }
      // Reached only after all twelve lookups returned views. Throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ComponentGlobalLiveItemBinding((android.widget.LinearLayout) rootView, collapseButton, expandButton, liveVideo, collapsedLayout, liveTitleCollapsed, livePresenceCollapsed, stackedAvatarCollapsed, expandedLayout, liveTitleExpanded, parentSpaceIconExpanded, parentSpaceTitleExpanded, livePresenceExpanded);
    }
    // getResourceName turns the id of the failed lookup into its "package:type/entry" name, so the
    // exception message names the missing view, for example expanded_layout in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
