/* View binding of res/layout/component_badge_flow.xml, written by hand as the Android build would generate it. */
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
 * Holds the views of the component_badge_flow layout: a LinearLayout root and one FlexboxLayout
 * found beneath it. The constructor is private, so instances come only from bind, directly or
 * through inflate.
 */
public final class ComponentBadgeFlowBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Public and final, so callers work on the flex container directly. It is non-null whenever bind
   * returns, because bind throws instead of building a binding with a missing view.
   */
  @NonNull
  public final com.google.android.flexbox.FlexboxLayout badgeContainer;

  private ComponentBadgeFlowBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.flexbox.FlexboxLayout badgeContainer) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent until
   * some caller adds it to one.
   */
  @NonNull
  public static ComponentBadgeFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBadgeFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent, while attaching is done by the next step. The returned root is therefore always the
    // layout's own root, never the parent.
    View root = inflater.inflate(R.layout.component_badge_flow, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBadgeFlowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for a missing view. The id is stored before the lookup, so
    // after a break, id names the view that was absent.
    missingId: {
      id = R.id.badge_container;
      com.google.android.flexbox.FlexboxLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }
      return new ComponentBadgeFlowBinding((android.widget.LinearLayout) rootView, badgeContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message,
    // for example a name ending in id/badge_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
