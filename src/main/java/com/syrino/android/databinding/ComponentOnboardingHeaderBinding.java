/* View binding of res/layout/component_onboarding_header.xml, written by hand as the Android build would generate it. */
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
 * References the avatar and the three title text views of the onboarding header. It is built once
 * in bind, after all of them are found.
 */
public final class ComponentOnboardingHeaderBinding implements ViewBinding {
  /**
   * getRoot returns this. bind requires the inflated root to be a LinearLayout and casts it
   * accordingly.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Non-null, like the three title fields, because bind rejects any layout lacking one of them.
   */
  @NonNull
  public final com.syrino.android.ui.views.AvatarView avatar;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView superTitleTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView subTitleTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView secondaryTitleTextview;

  /**
   * Only assigns fields. The caller, bind, has already verified every argument.
   */
  private ComponentOnboardingHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AvatarView avatar, @NonNull com.syrino.android.ui.views.CustomTextView superTitleTextview, @NonNull com.syrino.android.ui.views.CustomTextView subTitleTextview, @NonNull com.syrino.android.ui.views.CustomTextView secondaryTitleTextview) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.superTitleTextview = superTitleTextview;
    this.subTitleTextview = subTitleTextview;
    this.secondaryTitleTextview = secondaryTitleTextview;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the returned root is unattached and has no container-derived layout params.
   */
  @NonNull
  public static ComponentOnboardingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never lets the inflater attach the view. When attachToParent is true it calls addView itself,
   * which needs parent to be non-null.
   */
  @NonNull
  public static ComponentOnboardingHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_onboarding_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up avatar, super_title_textview, sub_title_textview and secondary_title_textview in that
   * order, and throws on the first one missing.
   */
  @NonNull
  public static ComponentOnboardingHeaderBinding bind(@NonNull View rootView) {
    // Kept current through the lookups, so it names the failing view when control leaves the
    // labeled block.
    int id;
    missingId: {
      id = R.id.avatar;
      com.syrino.android.ui.views.AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.super_title_textview;
      com.syrino.android.ui.views.CustomTextView superTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (superTitleTextview == null) {
        break missingId;
      }
      id = R.id.sub_title_textview;
      com.syrino.android.ui.views.CustomTextView subTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextview == null) {
        break missingId;
      }
      id = R.id.secondary_title_textview;
      com.syrino.android.ui.views.CustomTextView secondaryTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitleTextview == null) {
        break missingId;
      }
      return new ComponentOnboardingHeaderBinding((android.widget.LinearLayout) rootView, avatar, superTitleTextview, subTitleTextview, secondaryTitleTextview);
    }
    // For example, if only secondary_title_textview is missing, the three earlier lookups succeed,
    // and the message names R.id.secondary_title_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
