/* View binding of res/layout/space_members_fragment.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class SpaceMembersFragmentBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * A nested binding, obtained by calling CompositeContainerBinding.bind on the view found under
   * top_bar_layout.
   */
  @NonNull
  public final CompositeContainerBinding topBarLayout;

  @NonNull
  public final android.widget.FrameLayout floatingActionButton;

  /**
   * A classic ViewPager from androidx.viewpager, not ViewPager2; its ID is viewpager.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView basicFilterBadge;

  /**
   * The constructor is private, so every instance passes through bind's checks.
   */
  private SpaceMembersFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CompositeContainerBinding topBarLayout, @NonNull android.widget.FrameLayout floatingActionButton, @NonNull androidx.viewpager.widget.ViewPager viewpager, @NonNull com.syrino.android.ui.views.BadgeView basicFilterBadge) {
    this.rootView = rootView;
    this.topBarLayout = topBarLayout;
    this.floatingActionButton = floatingActionButton;
    this.viewpager = viewpager;
    this.basicFilterBadge = basicFilterBadge;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceMembersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceMembersFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only sizes the root's layout params,
    // and a requested attach uses addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.space_members_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceMembersFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top bar, floating action button, pager, badge. id tracks the one in progress, so
    // a break reports the first absent view in that order.
    missingId: {
      id = R.id.top_bar_layout;
      View topBarLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout_ == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found. Its exceptions propagate unchanged, and
      // its result is discarded if a later lookup fails.
      CompositeContainerBinding topBarLayout = CompositeContainerBinding.bind(topBarLayout_);
      id = R.id.floating_action_button;
      android.widget.FrameLayout floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }
      id = R.id.viewpager;
      androidx.viewpager.widget.ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }
      id = R.id.basic_filter_badge;
      com.syrino.android.ui.views.BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
      if (basicFilterBadge == null) {
        break missingId;
      }
      // Reached only when all four lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new SpaceMembersFragmentBinding((android.widget.LinearLayout) rootView, topBarLayout, floatingActionButton, viewpager, basicFilterBadge);
    }
    // Resolves the last tried ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
