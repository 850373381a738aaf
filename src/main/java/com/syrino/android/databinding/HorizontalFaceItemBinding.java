/* View binding of res/layout/horizontal_face_item.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class HorizontalFaceItemBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot, typed as the LinearLayout that bind obtains by
   * casting the view it is given.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Each public view field below is final and never null on a built instance, because bind throws
   * before calling the constructor if any lookup fails.
   */
  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatarImageView;

  @NonNull
  public final android.widget.FrameLayout detailLayout;

  @NonNull
  public final android.widget.FrameLayout followLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView nameTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView jobTextview;

  @NonNull
  public final android.widget.FrameLayout locLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView locTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView bioTextview;

  @NonNull
  public final android.widget.ImageView followedImageView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView actionTextview;

  @NonNull
  public final android.widget.ImageView actionImageview;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * reference passed here.
   */
  private HorizontalFaceItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatarImageView, @NonNull android.widget.FrameLayout detailLayout, @NonNull android.widget.FrameLayout followLayout, @NonNull com.syrino.android.ui.views.CustomTextView nameTextview, @NonNull com.syrino.android.ui.views.CustomTextView jobTextview, @NonNull android.widget.FrameLayout locLayout, @NonNull com.syrino.android.ui.views.CustomTextView locTextview, @NonNull com.syrino.android.ui.views.CustomTextView bioTextview, @NonNull android.widget.ImageView followedImageView, @NonNull com.syrino.android.ui.views.CustomTextView actionTextview, @NonNull android.widget.ImageView actionImageview) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.detailLayout = detailLayout;
    this.followLayout = followLayout;
    this.nameTextview = nameTextview;
    this.jobTextview = jobTextview;
    this.locLayout = locLayout;
    this.locTextview = locTextview;
    this.bioTextview = bioTextview;
    this.followedImageView = followedImageView;
    this.actionTextview = actionTextview;
    this.actionImageview = actionImageview;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not built for any container; use the
   * three-argument overload when the row's ViewGroup is known.
   */
  @NonNull
  public static HorizontalFaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalFaceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is still passed so the root's layout
    // params are built for that parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.horizontal_face_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalFaceItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the view that was not found, and the code after the block reports that ID.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if avatarImageView
      // is found but detail_layout is not, the break happens with id equal to R.id.detail_layout,
      // and the remaining nine IDs are never searched.
      id = R.id.avatarImageView;
      com.syrino.android.ui.views.AsyncCircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }
      id = R.id.detail_layout;
      android.widget.FrameLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }
      id = R.id.follow_layout;
      android.widget.FrameLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }
      id = R.id.name_textview;
      com.syrino.android.ui.views.CustomTextView nameTextview = ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }
      id = R.id.job_textview;
      com.syrino.android.ui.views.CustomTextView jobTextview = ViewBindings.findChildViewById(rootView, id);
      if (jobTextview == null) {
        break missingId;
      }
      id = R.id.loc_layout;
      android.widget.FrameLayout locLayout = ViewBindings.findChildViewById(rootView, id);
      if (locLayout == null) {
        break missingId;
      }
      id = R.id.loc_textview;
      com.syrino.android.ui.views.CustomTextView locTextview = ViewBindings.findChildViewById(rootView, id);
      if (locTextview == null) {
        break missingId;
      }
      id = R.id.bio_textview;
      com.syrino.android.ui.views.CustomTextView bioTextview = ViewBindings.findChildViewById(rootView, id);
      if (bioTextview == null) {
        break missingId;
      }
      id = R.id.followed_image_view;
      android.widget.ImageView followedImageView = ViewBindings.findChildViewById(rootView, id);
      if (followedImageView == null) {
        break missingId;
      }
      id = R.id.action_textview;
      com.syrino.android.ui.views.CustomTextView actionTextview = ViewBindings.findChildViewById(rootView, id);
      if (actionTextview == null) {
        break missingId;
      }
      id = R.id.action_imageview;
      android.widget.ImageView actionImageview = ViewBindings.findChildViewById(rootView, id);
      if (actionImageview == null) {
        break missingId;
      }
      // This line is reached only when all eleven lookups succeeded. The cast throws
      // ClassCastException if the view passed to bind is not a LinearLayout.
      return new HorizontalFaceItemBinding((android.widget.LinearLayout) rootView, avatarImageView, detailLayout, followLayout, nameTextview, jobTextview, locLayout, locTextview, bioTextview, followedImageView, actionTextview, actionImageview);
    }
    // Converts the numeric ID into its full resource name, so the exception names the missing view
    // rather than a number; the failure surfaces here at bind time, before any field is read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
