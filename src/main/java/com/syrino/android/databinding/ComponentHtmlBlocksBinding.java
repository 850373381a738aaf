/* View binding of res/layout/component_html_blocks.xml, written by hand as the Android build would generate it. */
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
 * Binds the LinearLayout root of component_html_blocks to three children: a FrameLayout container,
 * a CustomButton and a plain View. The private constructor leaves bind as the only way to build
 * one.
 */
public final class ComponentHtmlBlocksBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.FrameLayout blocksContainer;

  @NonNull
  public final com.syrino.android.ui.views.CustomButton seeMore;

  /**
   * Typed as plain View, so any view class under fade_out satisfies the lookup.
   */
  @NonNull
  public final android.view.View fadeOut;

  private ComponentHtmlBlocksBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout blocksContainer, @NonNull com.syrino.android.ui.views.CustomButton seeMore, @NonNull android.view.View fadeOut) {
    this.rootView = rootView;
    this.blocksContainer = blocksContainer;
    this.seeMore = seeMore;
    this.fadeOut = fadeOut;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentHtmlBlocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentHtmlBlocksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only supplies layout params. The explicit
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.component_html_blocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentHtmlBlocksBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order blocks_container, see_more, fade_out and stop at the first miss.
    // For example, if only see_more is absent, id still holds R.id.see_more at the break and
    // fade_out is never searched.
    missingId: {
      id = R.id.blocks_container;
      android.widget.FrameLayout blocksContainer = ViewBindings.findChildViewById(rootView, id);
      if (blocksContainer == null) {
        break missingId;
      }
      id = R.id.see_more;
      com.syrino.android.ui.views.CustomButton seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }
      id = R.id.fade_out;
      android.view.View fadeOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeOut == null) {
        break missingId;
      }
      // Reached only when all three views were found. The root cast throws ClassCastException if
      // the inflated root is not a LinearLayout.
      return new ComponentHtmlBlocksBinding((android.widget.LinearLayout) rootView, blocksContainer, seeMore, fadeOut);
    }
    // Builds the message from the resource name of whichever id was assigned last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
