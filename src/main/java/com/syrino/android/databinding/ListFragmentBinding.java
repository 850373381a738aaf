/* View binding of res/layout/list_fragment.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class ListFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.viewpager.widget.ViewPager noSwipeTabPager;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView basicFilterBadge;

  @NonNull
  public final android.widget.FrameLayout floatingActionButton;

  /**
   * This field is a nested binding, not a view. bind finds the included layout's root by ID and
   * wraps it with CompositeContainerBinding.bind.
   */
  @NonNull
  public final CompositeContainerBinding titleLayout;

  /**
   * The constructor is private; only bind calls it, after each of the four references has been
   * checked.
   */
  private ListFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.viewpager.widget.ViewPager noSwipeTabPager, @NonNull com.syrino.android.ui.views.BadgeView basicFilterBadge, @NonNull android.widget.FrameLayout floatingActionButton, @NonNull CompositeContainerBinding titleLayout) {
    this.rootView = rootView;
    this.noSwipeTabPager = noSwipeTabPager;
    this.basicFilterBadge = basicFilterBadge;
    this.floatingActionButton = floatingActionButton;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it. A non-null
   * parent is always handed to the inflater with attach set to false, so the root only gets layout
   * params fitting that parent.
   */
  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id before its lookup, so a break out of this block leaves id holding
    // the first ID in check order that had no matching view below rootView.
    missingId: {
      id = R.id.no_swipe_tab_pager;
      androidx.viewpager.widget.ViewPager noSwipeTabPager = ViewBindings.findChildViewById(rootView, id);
      if (noSwipeTabPager == null) {
        break missingId;
      }
      id = R.id.basic_filter_badge;
      com.syrino.android.ui.views.BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
      if (basicFilterBadge == null) {
        break missingId;
      }
      id = R.id.floating_action_button;
      android.widget.FrameLayout floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }
      id = R.id.title_layout;
      // The title layout is fetched as a plain View because the nested binding needs only its
      // root. The nested bind runs only after this null check, and any exception it throws leaves
      // this method unchanged.
      View titleLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout_ == null) {
        break missingId;
      }
      CompositeContainerBinding titleLayout = CompositeContainerBinding.bind(titleLayout_);
      // The cast requires the layout's root to be a LinearLayout, and throws ClassCastException
      // otherwise.
      return new ListFragmentBinding((android.widget.LinearLayout) rootView, noSwipeTabPager, basicFilterBadge, floatingActionButton, titleLayout);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
