/* View binding of res/layout/component_action_card.xml, written by hand as the Android build would generate it. */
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
 * Binds the action card: a picture, title and subtitle texts, an action button, a busy spinner and
 * a divider, under a LinearLayout root. An instance exists only when all six of these views were
 * found.
 */
public final class ComponentActionCardBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView pictureImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView titleText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView subtitleText;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton actionButton;

  @NonNull
  public final android.widget.ProgressBar busySpinner;

  @NonNull
  public final android.view.View divider;

  private ComponentActionCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView pictureImage, @NonNull com.syrino.android.ui.views.CustomTextView titleText, @NonNull com.syrino.android.ui.views.CustomTextView subtitleText, @NonNull com.syrino.android.ui.views.CustomButton actionButton, @NonNull android.widget.ProgressBar busySpinner, @NonNull android.view.View divider) {
    this.rootView = rootView;
    this.pictureImage = pictureImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.busySpinner = busySpinner;
    this.divider = divider;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentActionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly. With
    // false, parent may be null and serves only to give the root its layout parameters.
    View root = inflater.inflate(R.layout.component_action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentActionCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches only under this root. Ids such as title_text or divider that other
      // layouts also use therefore do not clash with views outside this card.
      id = R.id.picture_image;
      android.widget.ImageView pictureImage = ViewBindings.findChildViewById(rootView, id);
      if (pictureImage == null) {
        break missingId;
      }
      id = R.id.title_text;
      com.syrino.android.ui.views.CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subtitle_text;
      com.syrino.android.ui.views.CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.action_button;
      com.syrino.android.ui.views.CustomButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.busy_spinner;
      android.widget.ProgressBar busySpinner = ViewBindings.findChildViewById(rootView, id);
      if (busySpinner == null) {
        break missingId;
      }
      // divider is bound as a plain View, so a view of any type with this id satisfies the lookup.
      id = R.id.divider;
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      return new ComponentActionCardBinding((android.widget.LinearLayout) rootView, pictureImage, titleText, subtitleText, actionButton, busySpinner, divider);
    }
    // getResourceName turns the last id tried into its full name for the message. If busy_spinner
    // is absent, the message ends in id/busy_spinner, and every check before it had passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
