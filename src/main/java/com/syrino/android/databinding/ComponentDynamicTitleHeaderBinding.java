/* View binding of res/layout/component_dynamic_title_header.xml, written by hand as the Android build would generate it. */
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
 * Typed view references for component_dynamic_title_header, where the root itself is also exposed
 * as one of the public fields. Construction happens only through bind.
 */
public final class ComponentDynamicTitleHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView leftButton;

  @NonNull
  public final android.widget.ImageView rightButton;

  @NonNull
  public final android.widget.ImageView backgroundImage;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView bottomBadge;

  /**
   * Refers to the same object as rootView, cast to AppBarLayout, so both names reach one view.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView topBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView playButton;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView title;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView expandedTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView expandedContext;

  @NonNull
  public final android.widget.FrameLayout barLayout;

  @NonNull
  public final android.widget.FrameLayout avatarAndTagLayout;

  /**
   * Parameters follow lookup order, and many share a type (three ImageView, two BadgeView, four
   * CustomTextView, two FrameLayout), so a swapped argument compiles and assigns views to the
   * wrong fields.
   */
  private ComponentDynamicTitleHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView leftButton, @NonNull android.widget.ImageView rightButton, @NonNull android.widget.ImageView backgroundImage, @NonNull com.syrino.android.ui.views.BadgeView bottomBadge, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar, @NonNull com.syrino.android.ui.views.BadgeView topBadge, @NonNull com.syrino.android.ui.views.CustomTextView playButton, @NonNull android.view.View divider, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout, @NonNull com.syrino.android.ui.views.CustomTextView title, @NonNull com.syrino.android.ui.views.CustomTextView expandedTitle, @NonNull com.syrino.android.ui.views.CustomTextView expandedContext, @NonNull android.widget.FrameLayout barLayout, @NonNull android.widget.FrameLayout avatarAndTagLayout) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.backgroundImage = backgroundImage;
    this.bottomBadge = bottomBadge;
    this.appBarLayout = appBarLayout;
    this.avatar = avatar;
    this.topBadge = topBadge;
    this.playButton = playButton;
    this.divider = divider;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.title = title;
    this.expandedTitle = expandedTitle;
    this.expandedContext = expandedContext;
    this.barLayout = barLayout;
    this.avatarAndTagLayout = avatarAndTagLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDynamicTitleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving placement and layout params to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDynamicTitleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it resolve the root's size attributes, while attachToRoot false
    // keeps the root as the returned view. attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.component_dynamic_title_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDynamicTitleHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs are checked in constructor order, starting with left_button; the first absent one
      // ends the block.
      id = R.id.left_button;
      android.widget.ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }
      id = R.id.right_button;
      android.widget.ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }
      id = R.id.background_image;
      android.widget.ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }
      id = R.id.bottom_badge;
      // Two BadgeView fields exist, bottom_badge here and top_badge below, so their IDs must not
      // be swapped in the layout.
      com.syrino.android.ui.views.BadgeView bottomBadge = ViewBindings.findChildViewById(rootView, id);
      if (bottomBadge == null) {
        break missingId;
      }
      // The layout's root is the app bar itself.
      com.google.android.material.appbar.AppBarLayout appBarLayout = (com.google.android.material.appbar.AppBarLayout) rootView;
      // appBarLayout skipped the lookup because findChildViewById searches only the root's
      // descendants and would never return the root itself. It also needs no null check, and id
      // still held bottom_badge until this line.
      id = R.id.avatar;
      com.syrino.android.ui.views.AsyncCircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.top_badge;
      com.syrino.android.ui.views.BadgeView topBadge = ViewBindings.findChildViewById(rootView, id);
      if (topBadge == null) {
        break missingId;
      }
      id = R.id.play_button;
      com.syrino.android.ui.views.CustomTextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }
      id = R.id.divider;
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.collapsing_toolbar_layout;
      // CollapsingToolbarLayout is a Material library class; a plain layout under
      // collapsing_toolbar_layout would fail the cast here instead of giving the missing-view
      // message.
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }
      id = R.id.title;
      com.syrino.android.ui.views.CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.expanded_title;
      com.syrino.android.ui.views.CustomTextView expandedTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedTitle == null) {
        break missingId;
      }
      id = R.id.expanded_context;
      com.syrino.android.ui.views.CustomTextView expandedContext = ViewBindings.findChildViewById(rootView, id);
      if (expandedContext == null) {
        break missingId;
      }
      id = R.id.bar_layout;
      android.widget.FrameLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }
      id = R.id.avatar_and_tag_layout;
      // avatar_and_tag_layout is the last ID checked; with every earlier view present but this one
      // absent, the error names it.
      android.widget.FrameLayout avatarAndTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarAndTagLayout == null) {
        break missingId;
      }
      // The same root is cast again, this time to LinearLayout, for rootView. That succeeds
      // because AppBarLayout extends LinearLayout in the Material library, so a root that passed
      // the earlier cast passes this one too.
      return new ComponentDynamicTitleHeaderBinding((android.widget.LinearLayout) rootView, leftButton, rightButton, backgroundImage, bottomBadge, appBarLayout, avatar, topBadge, playButton, divider, collapsingToolbarLayout, title, expandedTitle, expandedContext, barLayout, avatarAndTagLayout);
    }
    // getResourceName turns the failed ID into package:id/name form. For example, a missing
    // divider gives a message ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
