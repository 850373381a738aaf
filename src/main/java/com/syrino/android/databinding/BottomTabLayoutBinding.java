/* View binding of res/layout/bottom_tab_layout.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

/**
 * Holds the views of the bottom tab layout when that layout is inflated straight into a parent.
 * The root it keeps is that parent, so getRoot returns the caller's own view group, not a newly
 * made view.
 */
public final class BottomTabLayoutBinding implements ViewBinding {
  @NonNull
  private final android.view.View rootView;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView imageView;

  @NonNull
  public final com.syrino.android.ui.views.IndicatorView indicatorBadge;

  @NonNull
  public final android.widget.FrameLayout pulsatorLayout;

  private BottomTabLayoutBinding(@NonNull android.view.View rootView, @NonNull com.google.android.material.imageview.ShapeableImageView imageView, @NonNull com.syrino.android.ui.views.IndicatorView indicatorBadge, @NonNull android.widget.FrameLayout pulsatorLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.indicatorBadge = indicatorBadge;
    this.pulsatorLayout = pulsatorLayout;
  }

  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the inflated views to parent, and bind then searches parent. If parent
    // already holds views with these ids, the lookup may return those earlier views, since it
    // returns the first match it finds.
    inflater.inflate(R.layout.bottom_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. Checks
    // run in the order image, badge, pulsator, and only the first view not found is reported.
    missingId: {
      id = R.id.image_view;
      com.google.android.material.imageview.ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.indicator_badge;
      com.syrino.android.ui.views.IndicatorView indicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBadge == null) {
        break missingId;
      }
      id = R.id.pulsator_layout;
      android.widget.FrameLayout pulsatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (pulsatorLayout == null) {
        break missingId;
      }
      return new BottomTabLayoutBinding(rootView, imageView, indicatorBadge, pulsatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
