/* View binding of res/layout/fragment_flex_space.xml, written by hand as the Android build would generate it. */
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
 * Binds the flex space fragment layout: three plain views found directly, plus five included
 * sections each wrapped in its own nested binding. inflate builds and optionally attaches the
 * LinearLayout tree, then bind locates every piece in a fixed order. For an included section, bind
 * first finds the section's view by id and only then passes that view to the nested binding's
 * bind. The first id not found below the root ends the lookup and is reported in the thrown
 * exception.
 */
public final class FragmentFlexSpaceBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View titleComponentBackground;

  @NonNull
  public final android.widget.ImageView backgroundImageView;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * A nested binding, not a view; it is built from the view found under the title_component id.
   */
  @NonNull
  public final CompositeContainerBinding titleComponent;

  /**
   * spaceHeaderComponent, spaceJoinButton and floatingActionButton share the same nested binding
   * class, each bound to a different included view.
   */
  @NonNull
  public final CompositeContainerBinding spaceHeaderComponent;

  @NonNull
  public final CompositeContainerBinding spaceJoinButton;

  /**
   * The tab and pager sections use their own binding classes, each built from the view found under
   * its id.
   */
  @NonNull
  public final ComponentTabLayoutBinding tabLayoutComponent;

  @NonNull
  public final ComponentViewPagerBinding viewPagerComponent;

  @NonNull
  public final CompositeContainerBinding floatingActionButton;

  private FragmentFlexSpaceBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View titleComponentBackground, @NonNull android.widget.ImageView backgroundImageView, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull CompositeContainerBinding titleComponent, @NonNull CompositeContainerBinding spaceHeaderComponent, @NonNull CompositeContainerBinding spaceJoinButton, @NonNull ComponentTabLayoutBinding tabLayoutComponent, @NonNull ComponentViewPagerBinding viewPagerComponent, @NonNull CompositeContainerBinding floatingActionButton) {
    this.rootView = rootView;
    this.titleComponentBackground = titleComponentBackground;
    this.backgroundImageView = backgroundImageView;
    this.appBarLayout = appBarLayout;
    this.titleComponent = titleComponent;
    this.spaceHeaderComponent = spaceHeaderComponent;
    this.spaceJoinButton = spaceJoinButton;
    this.tabLayoutComponent = tabLayoutComponent;
    this.viewPagerComponent = viewPagerComponent;
    this.floatingActionButton = floatingActionButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlexSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlexSpaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flex_space, parent, false);
    // A true flag needs a non-null parent, since addView runs on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlexSpaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_component_background;
      android.view.View titleComponentBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleComponentBackground == null) {
        break missingId;
      }
      id = R.id.background_image_view;
      android.widget.ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }
      id = R.id.app_bar_layout;
      com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Included sections are searched as plain View first, so the null check here catches only an
      // absent id; the typed access comes from the nested bind call.
      id = R.id.title_component;
      View titleComponent_ = ViewBindings.findChildViewById(rootView, id);
      if (titleComponent_ == null) {
        break missingId;
      }
      // Runs only after the null check, so any failure raised inside the nested bind comes from
      // that class, not from this method's missing-id path.
      CompositeContainerBinding titleComponent = CompositeContainerBinding.bind(titleComponent_);
      id = R.id.space_header_component;
      View spaceHeaderComponent_ = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeaderComponent_ == null) {
        break missingId;
      }
      CompositeContainerBinding spaceHeaderComponent = CompositeContainerBinding.bind(spaceHeaderComponent_);
      id = R.id.space_join_button;
      View spaceJoinButton_ = ViewBindings.findChildViewById(rootView, id);
      if (spaceJoinButton_ == null) {
        break missingId;
      }
      CompositeContainerBinding spaceJoinButton = CompositeContainerBinding.bind(spaceJoinButton_);
      id = R.id.tab_layout_component;
      View tabLayoutComponent_ = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutComponent_ == null) {
        break missingId;
      }
      ComponentTabLayoutBinding tabLayoutComponent = ComponentTabLayoutBinding.bind(tabLayoutComponent_);
      id = R.id.view_pager_component;
      View viewPagerComponent_ = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerComponent_ == null) {
        break missingId;
      }
      ComponentViewPagerBinding viewPagerComponent = ComponentViewPagerBinding.bind(viewPagerComponent_);
      id = R.id.floating_action_button;
      View floatingActionButton_ = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton_ == null) {
        break missingId;
      }
      CompositeContainerBinding floatingActionButton = CompositeContainerBinding.bind(floatingActionButton_);
      // Reached only when all eight lookups and five nested binds completed; the root cast then
      // requires a LinearLayout root.
      return new FragmentFlexSpaceBinding((android.widget.LinearLayout) rootView, titleComponentBackground, backgroundImageView, appBarLayout, titleComponent, spaceHeaderComponent, spaceJoinButton, tabLayoutComponent, viewPagerComponent, floatingActionButton);
    }
    // id names the last id tried, so a missing floating_action_button is reported only when every
    // earlier piece was found and bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
