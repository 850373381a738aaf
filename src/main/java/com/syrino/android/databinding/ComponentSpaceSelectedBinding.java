/* View binding of res/layout/component_space_selected.xml, written by hand as the Android build would generate it. */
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
 * Binds the selected-space chip: a LinearLayout root with a clear icon, an AvatarView and a text
 * view for the name.
 */
public final class ComponentSpaceSelectedBinding implements ViewBinding {
  /**
   * Returned by getRoot; every public field is a view inside this tree.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView clearIcon;

  @NonNull
  public final com.syrino.android.ui.views.AvatarView spaceAvatar;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView spaceName;

  /**
   * Private; bind is the sole caller and passes only non-null views.
   */
  private ComponentSpaceSelectedBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView clearIcon, @NonNull com.syrino.android.ui.views.AvatarView spaceAvatar, @NonNull com.syrino.android.ui.views.CustomTextView spaceName) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.spaceAvatar = spaceAvatar;
    this.spaceName = spaceName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so layout_ attributes on the root element are not applied
   * and the caller must add the root to a container itself.
   */
  @NonNull
  public static ComponentSpaceSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation; when attachToParent is true,
   * addView attaches it and needs parent to be non-null.
   */
  @NonNull
  public static ComponentSpaceSelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_space_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is clear_icon, space_avatar, space_name, and the first null exits the block with
   * id still set to that lookup. If space_avatar is found but is not an AvatarView, the assignment
   * throws ClassCastException instead of reaching the missing-ID message.
   */
  @NonNull
  public static ComponentSpaceSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear_icon;
      android.widget.ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }
      id = R.id.space_avatar;
      com.syrino.android.ui.views.AvatarView spaceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spaceAvatar == null) {
        break missingId;
      }
      id = R.id.space_name;
      com.syrino.android.ui.views.CustomTextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }
      // Fails with ClassCastException when rootView is not a LinearLayout.
      return new ComponentSpaceSelectedBinding((android.widget.LinearLayout) rootView, clearIcon, spaceAvatar, spaceName);
    }
    // Turns the failed integer id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
