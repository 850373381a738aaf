/* View binding of res/layout/component_avatar_bar_item.xml, written by hand as the Android build would generate it. */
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
 * Binds one item of the avatar bar: an avatar, a see-more icon, and first-name and last-name
 * texts, under a LinearLayout root. Every field is non-null, because bind returns an instance only
 * after all four lookups succeed.
 */
public final class ComponentAvatarBarItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView avatar;

  @NonNull
  public final android.widget.ImageView seeMoreIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView firstNameTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView lastNameTextview;

  private ComponentAvatarBarItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AvatarView avatar, @NonNull android.widget.ImageView seeMoreIcon, @NonNull com.syrino.android.ui.views.CustomTextView firstNameTextview, @NonNull com.syrino.android.ui.views.CustomTextView lastNameTextview) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.seeMoreIcon = seeMoreIcon;
    this.firstNameTextview = firstNameTextview;
    this.lastNameTextview = lastNameTextview;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here. The root joins parent through the
    // explicit addView below, and only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.component_avatar_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarBarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups are scoped to this root, so each item binding finds its own avatar even when many
      // items with the same ids sit in one list.
      id = R.id.avatar;
      com.syrino.android.ui.views.AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // see_more_icon is required like the others. A layout without it fails here even if a caller
      // never shows the icon.
      id = R.id.see_more_icon;
      android.widget.ImageView seeMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreIcon == null) {
        break missingId;
      }
      id = R.id.first_name_textview;
      com.syrino.android.ui.views.CustomTextView firstNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextview == null) {
        break missingId;
      }
      // The last name is checked last. If it alone is absent, the three earlier views were found,
      // and the error names last_name_textview.
      id = R.id.last_name_textview;
      com.syrino.android.ui.views.CustomTextView lastNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextview == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ComponentAvatarBarItemBinding((android.widget.LinearLayout) rootView, avatar, seeMoreIcon, firstNameTextview, lastNameTextview);
    }
    // getResourceName turns the failed id into its full name, and concat appends that name to the
    // fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
