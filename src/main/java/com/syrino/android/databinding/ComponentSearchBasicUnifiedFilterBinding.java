/* View binding of res/layout/component_search_basic_unified_filter.xml, written by hand as the Android build would generate it. */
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
 * Binds the basic unified search filter layout, a LinearLayout root with one required BadgeView.
 * bind either finds the badge or throws naming its id. The binding keeps the badge and the root as
 * its only state.
 */
public final class ComponentSearchBasicUnifiedFilterBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * This is the only child this binding exposes, and it is never null once bind returns.
   */
  @NonNull
  public final com.syrino.android.ui.views.BadgeView basicFilterBadge;

  private ComponentSearchBasicUnifiedFilterBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.BadgeView basicFilterBadge) {
    this.rootView = rootView;
    this.basicFilterBadge = basicFilterBadge;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchBasicUnifiedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchBasicUnifiedFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is this layout's root rather
    // than the parent; bind then casts it to LinearLayout.
    View root = inflater.inflate(R.layout.component_search_basic_unified_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchBasicUnifiedFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.basic_filter_badge;
      com.syrino.android.ui.views.BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
      if (basicFilterBadge == null) {
        break missingId;
      }
      return new ComponentSearchBasicUnifiedFilterBinding((android.widget.LinearLayout) rootView, basicFilterBadge);
    }
    // Reached only through the break above; the normal path returns inside the block, so the throw
    // never runs when the badge exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
