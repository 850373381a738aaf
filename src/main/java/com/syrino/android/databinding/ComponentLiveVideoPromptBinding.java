/* View binding of res/layout/component_live_video_prompt.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_live_video_prompt to six required children: an
 * IconWithTextView, a FrameLayout, a LiveVideoView, a BadgeView and two CustomTextViews.
 */
public final class ComponentLiveVideoPromptBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.IconWithTextView livePresence;

  @NonNull
  public final android.widget.FrameLayout cardContainer;

  /**
   * Typed as LiveVideoView. A view of an unrelated class under live_video makes bind throw
   * ClassCastException at its lookup.
   */
  @NonNull
  public final com.syrino.android.features.live.views.ui.LiveVideoView liveVideo;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView liveIndicator;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView liveTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView parentSpaceTitle;

  /**
   * Arguments arrive in bind's lookup order, each already checked non-null.
   */
  private ComponentLiveVideoPromptBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.IconWithTextView livePresence, @NonNull android.widget.FrameLayout cardContainer, @NonNull com.syrino.android.features.live.views.ui.LiveVideoView liveVideo, @NonNull com.syrino.android.ui.views.BadgeView liveIndicator, @NonNull com.syrino.android.ui.views.CustomTextView liveTitle, @NonNull com.syrino.android.ui.views.CustomTextView parentSpaceTitle) {
    this.rootView = rootView;
    this.livePresence = livePresence;
    this.cardContainer = cardContainer;
    this.liveVideo = liveVideo;
    this.liveIndicator = liveIndicator;
    this.liveTitle = liveTitle;
    this.parentSpaceTitle = parentSpaceTitle;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLiveVideoPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLiveVideoPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent set the root's layout params without adding it. addView below
    // attaches only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.component_live_video_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLiveVideoPromptBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in the order live_presence, card_container, live_video, live_indicator,
    // live_title, parent_space_title. The first null one breaks out with id naming it.
    missingId: {
      id = R.id.live_presence;
      com.syrino.android.ui.views.IconWithTextView livePresence = ViewBindings.findChildViewById(rootView, id);
      if (livePresence == null) {
        break missingId;
      }
      id = R.id.card_container;
      android.widget.FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }
      // Each lookup searches every view under rootView, not only its direct children, so
      // live_video is found even when nested inside another child such as card_container.
      id = R.id.live_video;
      com.syrino.android.features.live.views.ui.LiveVideoView liveVideo = ViewBindings.findChildViewById(rootView, id);
      if (liveVideo == null) {
        break missingId;
      }
      id = R.id.live_indicator;
      com.syrino.android.ui.views.BadgeView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }
      id = R.id.live_title;
      com.syrino.android.ui.views.CustomTextView liveTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTitle == null) {
        break missingId;
      }
      // This is the last check. For example, a layout with every id except parent_space_title
      // fails here after five successful lookups.
      id = R.id.parent_space_title;
      com.syrino.android.ui.views.CustomTextView parentSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentSpaceTitle == null) {
        break missingId;
      }
      // Reached only with all six found. The root cast throws ClassCastException if the inflated
      // root is not a LinearLayout.
      return new ComponentLiveVideoPromptBinding((android.widget.LinearLayout) rootView, livePresence, cardContainer, liveVideo, liveIndicator, liveTitle, parentSpaceTitle);
    }
    // Resolves the id left by the break into its resource name, so the NullPointerException names
    // the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
