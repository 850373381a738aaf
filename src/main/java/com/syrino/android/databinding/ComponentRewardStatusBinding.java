/* View binding of res/layout/component_reward_status.xml, written by hand as the Android build would generate it. */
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
 * Binds the reward status layout: a LinearLayout root with a progress circle, an icon-with-text
 * view, two text views and an image view. bind resolves the five ids in the order the fields are
 * declared and builds the binding only when all five exist, leaving nothing half-bound. A missing
 * view ends the attempt with a NullPointerException naming its id. The returned object's fields
 * are final and hold references into the inflated tree.
 */
public final class ComponentRewardStatusBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.ProgressCircleView nextLevelProgress;

  /**
   * Looked up under R.id.referrals_to_next_level_text; its class must be IconWithTextView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final com.syrino.android.ui.views.IconWithTextView referralsToNextLevelText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView earnedMessage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView currentLevelName;

  @NonNull
  public final android.widget.ImageView currentLevelIcon;

  private ComponentRewardStatusBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.ProgressCircleView nextLevelProgress, @NonNull com.syrino.android.ui.views.IconWithTextView referralsToNextLevelText, @NonNull com.syrino.android.ui.views.CustomTextView earnedMessage, @NonNull com.syrino.android.ui.views.CustomTextView currentLevelName, @NonNull android.widget.ImageView currentLevelIcon) {
    this.rootView = rootView;
    this.nextLevelProgress = nextLevelProgress;
    this.referralsToNextLevelText = referralsToNextLevelText;
    this.earnedMessage = earnedMessage;
    this.currentLevelName = currentLevelName;
    this.currentLevelIcon = currentLevelIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRewardStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree without a container, so no parent layout parameters are applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRewardStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_reward_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view in the layout whose id is not among the five below gets no field here and must be
   * found separately.
   */
  @NonNull
  public static ComponentRewardStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.next_level_progress;
      com.syrino.android.ui.views.ProgressCircleView nextLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelProgress == null) {
        break missingId;
      }
      id = R.id.referrals_to_next_level_text;
      com.syrino.android.ui.views.IconWithTextView referralsToNextLevelText = ViewBindings.findChildViewById(rootView, id);
      if (referralsToNextLevelText == null) {
        break missingId;
      }
      id = R.id.earned_message;
      com.syrino.android.ui.views.CustomTextView earnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (earnedMessage == null) {
        break missingId;
      }
      id = R.id.current_level_name;
      com.syrino.android.ui.views.CustomTextView currentLevelName = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelName == null) {
        break missingId;
      }
      // This is the last lookup; reaching it means the four earlier views were all found, so a
      // missing icon gives a message ending in id/current_level_icon.
      id = R.id.current_level_icon;
      android.widget.ImageView currentLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelIcon == null) {
        break missingId;
      }
      return new ComponentRewardStatusBinding((android.widget.LinearLayout) rootView, nextLevelProgress, referralsToNextLevelText, earnedMessage, currentLevelName, currentLevelIcon);
    }
    // The local named missingId does not clash with the block label of the same name, because Java
    // keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
