/* View binding of res/layout/component_avatar_header.xml, written by hand as the Android build would generate it. */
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
 * Binds the avatar header: an avatar image, its text, a pulse view, a mute icon and a progress
 * spinner, under a LinearLayout root. The fields are final and set only by the private
 * constructor, which bind calls once every view is found.
 */
public final class ComponentAvatarHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView avatarImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView avatarText;

  @NonNull
  public final com.syrino.android.ui.views.SpinnerView avatarPulse;

  @NonNull
  public final android.widget.ImageView muteIcon;

  @NonNull
  public final android.widget.ProgressBar avatarSpinner;

  private ComponentAvatarHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AvatarView avatarImage, @NonNull com.syrino.android.ui.views.CustomTextView avatarText, @NonNull com.syrino.android.ui.views.SpinnerView avatarPulse, @NonNull android.widget.ImageView muteIcon, @NonNull android.widget.ProgressBar avatarSpinner) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarText = avatarText;
    this.avatarPulse = avatarPulse;
    this.muteIcon = muteIcon;
    this.avatarSpinner = avatarSpinner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root parent's layout parameters
    // without adding it. The add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_avatar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each of the five lookups, so after a break it holds the one that
      // failed. The order is image, text, pulse, mute, spinner.
      id = R.id.avatar_image;
      com.syrino.android.ui.views.AvatarView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.avatar_text;
      com.syrino.android.ui.views.CustomTextView avatarText = ViewBindings.findChildViewById(rootView, id);
      if (avatarText == null) {
        break missingId;
      }
      id = R.id.avatar_pulse;
      // avatarPulse must be a SpinnerView. A view of another type under avatar_pulse makes the
      // assignment throw ClassCastException instead of reaching the error path below.
      com.syrino.android.ui.views.SpinnerView avatarPulse = ViewBindings.findChildViewById(rootView, id);
      if (avatarPulse == null) {
        break missingId;
      }
      id = R.id.mute_icon;
      android.widget.ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }
      id = R.id.avatar_spinner;
      android.widget.ProgressBar avatarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (avatarSpinner == null) {
        break missingId;
      }
      // Reached only when all five lookups succeeded. The cast throws ClassCastException if bind
      // was given a root that is not a LinearLayout.
      return new ComponentAvatarHeaderBinding((android.widget.LinearLayout) rootView, avatarImage, avatarText, avatarPulse, muteIcon, avatarSpinner);
    }
    // If mute_icon is absent, the first three views have passed, avatar_spinner is never checked,
    // and the message ends in id/mute_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
