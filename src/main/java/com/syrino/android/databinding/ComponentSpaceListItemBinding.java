/* View binding of res/layout/component_space_list_item.xml, written by hand as the Android build would generate it. */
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
 * Binds a space list item: a LinearLayout root holding an AsyncCircularImageView avatar and a text
 * view for the name.
 */
public final class ComponentSpaceListItemBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, for example to hand it to a list as the item
   * view.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView spaceAvatar;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView spaceName;

  /**
   * Called only from bind, once both children have been found.
   */
  private ComponentSpaceListItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AsyncCircularImageView spaceAvatar, @NonNull com.syrino.android.ui.views.CustomTextView spaceName) {
    this.rootView = rootView;
    this.spaceAvatar = spaceAvatar;
    this.spaceName = spaceName;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), so the root gets no parent-based layout params
   * and the XML layout_ attributes on it are not applied.
   */
  @NonNull
  public static ComponentSpaceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent for layout params without attaching, then attaches by addView only
   * when asked; a null parent is allowed only with attachToParent false.
   */
  @NonNull
  public static ComponentSpaceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_space_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries space_avatar first and space_name second; id is overwritten before each lookup, so if
   * only space_name is absent the message names space_name, and if both are absent it names
   * space_avatar.
   */
  @NonNull
  public static ComponentSpaceListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.space_avatar;
      com.syrino.android.ui.views.AsyncCircularImageView spaceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spaceAvatar == null) {
        break missingId;
      }
      id = R.id.space_name;
      com.syrino.android.ui.views.CustomTextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }
      // ClassCastException here if the root is not a LinearLayout, and at either lookup above if a
      // found view is not the declared class.
      return new ComponentSpaceListItemBinding((android.widget.LinearLayout) rootView, spaceAvatar, spaceName);
    }
    // Reached only by break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
