/* View binding of res/layout/component_global_live_gallery.xml, written by hand as the Android build would generate it. */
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
 * Binds a root LinearLayout whose one required child is the root of an included layout. That child
 * is held as a ComponentRecyclerBinding, not as a plain view, so callers reach the nested layout's
 * views through it.
 */
public final class ComponentGlobalLiveGalleryBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final ComponentRecyclerBinding globalLiveSpaceGallery;

  private ComponentGlobalLiveGalleryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull ComponentRecyclerBinding globalLiveSpaceGallery) {
    this.rootView = rootView;
    this.globalLiveSpaceGallery = globalLiveSpaceGallery;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the root that bind received, narrowed to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ComponentGlobalLiveGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGlobalLiveGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root, not the parent, so bind receives the
    // right view; the parent only supplies layout params. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.component_global_live_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGlobalLiveGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.global_live_space_gallery;
      // Fetched as a plain View, because its type is decided by the nested binding below and not
      // checked here. A missing view breaks out with id still set.
      View globalLiveSpaceGallery_ = ViewBindings.findChildViewById(rootView, id);
      if (globalLiveSpaceGallery_ == null) {
        break missingId;
      }
      // The nested bind runs only after the view is known to exist, and whatever it throws for its
      // own missing views propagates out of this bind.
      ComponentRecyclerBinding globalLiveSpaceGallery = ComponentRecyclerBinding.bind(globalLiveSpaceGallery_);
      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ComponentGlobalLiveGalleryBinding((android.widget.LinearLayout) rootView, globalLiveSpaceGallery);
    }
    // Reached only after a break; the resource name of global_live_space_gallery, in
    // "package:type/entry" form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
