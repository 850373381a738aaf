/* View binding of res/layout/component_avatar_bar.xml, written by hand as the Android build would generate it. */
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
 * Binds the avatar bar: a RecyclerView with a left arrow image and a right arrow image, under a
 * FrameLayout root. Because the root is a FrameLayout, getRoot and bind work with that type rather
 * than a LinearLayout.
 */
public final class ComponentAvatarBarBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final android.widget.ImageView leftArrow;

  @NonNull
  public final android.widget.ImageView rightArrow;

  private ComponentAvatarBarBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull android.widget.ImageView leftArrow, @NonNull android.widget.ImageView rightArrow) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.leftArrow = leftArrow;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it. The root is
    // added before bind runs, so if a lookup fails the root stays in parent.
    View root = inflater.inflate(R.layout.component_avatar_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      // Each found view is assigned to a typed local. A view under this id that is not a
      // RecyclerView makes the assignment throw ClassCastException rather than being reported as
      // not found.
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.left_arrow;
      android.widget.ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }
      id = R.id.right_arrow;
      android.widget.ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so bind must be given the root of this layout, not a view
      // inside it.
      return new ComponentAvatarBarBinding((android.widget.FrameLayout) rootView, recycler, leftArrow, rightArrow);
    }
    // If right_arrow is the only view absent, recycler and left_arrow have passed, and the message
    // ends in id/right_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
