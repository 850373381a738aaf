/* View binding of res/layout/main_fragment.xml, written by hand as the Android build would generate it. */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * This field and talriNorProgress below are nested bindings built from included layouts, not
   * views. Their own bind methods are called with the view found under each ID.
   */
  @NonNull
  public final ComponentGlobalLiveGalleryBinding globalLivestreamBanner;

  @NonNull
  public final CompositeContainerBinding talriNorProgress;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  /**
   * The constructor is private and takes already-checked references, so only bind creates
   * instances.
   */
  private MainFragmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.tabs.TabLayout tabLayout, @NonNull ComponentGlobalLiveGalleryBinding globalLivestreamBanner, @NonNull CompositeContainerBinding talriNorProgress, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.globalLivestreamBanner = globalLivestreamBanner;
    this.talriNorProgress = talriNorProgress;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A non-null parent is used only to build fitting layout
    // params, and attaching, if requested, is a separate addView that needs parent to be non-null.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in the order tab layout, banner, progress, view pager. The first null breaks out
    // with id still set to that lookup's ID.
    missingId: {
      id = R.id.tab_layout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.global_livestream_banner;
      View globalLivestreamBanner_ = ViewBindings.findChildViewById(rootView, id);
      if (globalLivestreamBanner_ == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found, before later IDs are checked. If
      // view_pager is then missing, the nested bindings already built are discarded and the
      // exception still names view_pager.
      ComponentGlobalLiveGalleryBinding globalLivestreamBanner = ComponentGlobalLiveGalleryBinding.bind(globalLivestreamBanner_);
      id = R.id.talri_nor_progress;
      View talriNorProgress_ = ViewBindings.findChildViewById(rootView, id);
      if (talriNorProgress_ == null) {
        break missingId;
      }
      CompositeContainerBinding talriNorProgress = CompositeContainerBinding.bind(talriNorProgress_);
      id = R.id.view_pager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // Reached only after all four lookups succeed. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new MainFragmentBinding((android.widget.LinearLayout) rootView, tabLayout, globalLivestreamBanner, talriNorProgress, viewPager);
    }
    // Converts the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
