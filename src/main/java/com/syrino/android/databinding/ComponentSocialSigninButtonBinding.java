/* View binding of res/layout/component_social_signin_button.xml, written by hand as the Android build would generate it. */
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
 * Binds the social sign-in button layout: a LinearLayout root holding a text view, an icon and a
 * FrameLayout container, each exposed as a final field.
 */
public final class ComponentSocialSigninButtonBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public fields are views inside this same tree, so edits made through
   * them change the inflated layout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView socialButtonText;

  @NonNull
  public final android.widget.ImageView socialButtonIcon;

  @NonNull
  public final android.widget.FrameLayout buttonContainer;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private ComponentSocialSigninButtonBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView socialButtonText, @NonNull android.widget.ImageView socialButtonIcon, @NonNull android.widget.FrameLayout buttonContainer) {
    this.rootView = rootView;
    this.socialButtonText = socialButtonText;
    this.socialButtonIcon = socialButtonIcon;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the root loses its layout_ attributes
   * because LayoutInflater gets no parent to resolve them against.
   */
  @NonNull
  public static ComponentSocialSigninButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls addView itself when attachToParent is true; a null
   * parent is fine only when attachToParent is false.
   */
  @NonNull
  public static ComponentSocialSigninButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_social_signin_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks social_button_text, then social_button_icon, then button_container, stopping at the
   * first one not found. findChildViewById's result is cast to the declared field type, so a view
   * with the right ID but a different class throws ClassCastException instead of reaching the
   * missing-ID path.
   */
  @NonNull
  public static ComponentSocialSigninButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.social_button_text;
      com.syrino.android.ui.views.CustomTextView socialButtonText = ViewBindings.findChildViewById(rootView, id);
      if (socialButtonText == null) {
        break missingId;
      }
      id = R.id.social_button_icon;
      android.widget.ImageView socialButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialButtonIcon == null) {
        break missingId;
      }
      id = R.id.button_container;
      android.widget.FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }
      // Fails with ClassCastException if the given root is not a LinearLayout.
      return new ComponentSocialSigninButtonBinding((android.widget.LinearLayout) rootView, socialButtonText, socialButtonIcon, buttonContainer);
    }
    // Here id still holds the lookup that failed; the exception carries its resource name rather
    // than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
