/* View binding of res/layout/component_recycler.xml, written by hand as the Android build would generate it. */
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
 * Binds the recycler component layout, whose root and empty-state container are FrameLayouts and
 * which also holds a custom recycler view and a SwipeRefreshLayout. bind casts the root to
 * FrameLayout rather than LinearLayout, so this binding fails with ClassCastException if the
 * layout's top element changes type. Lookups run in the order empty-state container, recycler,
 * swipe refresh, and the first missing one is reported by id.
 */
public final class ComponentRecyclerBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout emptyStateContainer;

  /**
   * Declared with the custom recycler type, so a layout element of another view class under this
   * id fails the cast in bind.
   */
  @NonNull
  public final com.syrino.android.ui.views.recycler.MNRecyclerView recyclerView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  private ComponentRecyclerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout emptyStateContainer, @NonNull com.syrino.android.ui.views.recycler.MNRecyclerView recyclerView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    // Returns the FrameLayout root, which is the view to add to a container; the three fields are
    // views found inside it.
    return rootView;
  }

  @NonNull
  public static ComponentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_state_container;
      android.widget.FrameLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      com.syrino.android.ui.views.recycler.MNRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      // All three children are required and there is no optional path, so a layout variant without
      // swipe refresh cannot use this binding.
      return new ComponentRecyclerBinding((android.widget.FrameLayout) rootView, emptyStateContainer, recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
