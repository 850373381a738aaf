/* View binding of res/layout/component_promo_card.xml, written by hand as the Android build would generate it. */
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
 * Binds the promo card layout: a LinearLayout root holding an avatar image, title and subtitle
 * text views and two PromoCardButton instances. bind searches for the five children in declaration
 * order, avatar first and right button last. The first one missing aborts binding with its
 * resource name in the exception. When all are found they are stored in final public fields, and
 * getRoot returns the card root.
 */
public final class ComponentPromoCardBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatarImage;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView titleText;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView subtitleText;

  /**
   * leftButton and rightButton share a type, so only their ids tell them apart; this field is
   * filled by the lookup under R.id.left_button.
   */
  @NonNull
  public final com.syrino.android.features.content.shared.PromoCardButton leftButton;

  @NonNull
  public final com.syrino.android.features.content.shared.PromoCardButton rightButton;

  private ComponentPromoCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatarImage, @NonNull com.syrino.android.ui.views.CustomTextView titleText, @NonNull com.syrino.android.ui.views.CustomTextView subtitleText, @NonNull com.syrino.android.features.content.shared.PromoCardButton leftButton, @NonNull com.syrino.android.features.content.shared.PromoCardButton rightButton) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPromoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPromoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_promo_card, parent, false);
    if (attachToParent) {
      // Runs after inflation, so the view is added with the parameters the inflater generated from
      // this parent; a null parent here raises a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPromoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image;
      com.syrino.android.ui.views.AsyncCircularImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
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
      id = R.id.left_button;
      // Each lookup reuses id, so the final throw reports whichever id was being sought when the
      // block was left.
      com.syrino.android.features.content.shared.PromoCardButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }
      id = R.id.right_button;
      com.syrino.android.features.content.shared.PromoCardButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }
      return new ComponentPromoCardBinding((android.widget.LinearLayout) rootView, avatarImage, titleText, subtitleText, leftButton, rightButton);
    }
    // Turns the integer id into its qualified resource name; a missing subtitle, for example,
    // gives a message ending in id/subtitle_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
