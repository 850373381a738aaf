/* View binding of res/layout/component_tab_layout.xml, written by hand as the Android build would generate it. */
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
 * Binds the tab layout component, a LinearLayout root wrapping one Material TabLayout.
 */
public final class ComponentTabLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; tabLayout is a view inside this tree.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Private; bind builds the only instances, after finding tabLayout.
   */
  private ComponentTabLayoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.tabs.TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and does not attach, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static ComponentTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater only uses the parent for layout params; attaching is done by addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ComponentTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up tab_layout beneath rootView; a view with that ID that is not a TabLayout throws
   * ClassCastException, and a missing one breaks out to the NullPointerException below.
   */
  @NonNull
  public static ComponentTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_layout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // Casting the root throws ClassCastException unless it is a LinearLayout.
      return new ComponentTabLayoutBinding((android.widget.LinearLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
