/* View binding of res/layout/component_tag.xml, written by hand as the Android build would generate it. */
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
 * Binds the tag component: a LinearLayout root with an inner LinearLayout, tag_container, exposed
 * as a field.
 */
public final class ComponentTagBinding implements ViewBinding {
  /**
   * The outer layout; tagContainer is a separate view inside it, found by ID.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout tagContainer;

  /**
   * Private; bind passes only a tagContainer it has already found.
   */
  private ComponentTagBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout tagContainer) {
    this.rootView = rootView;
    this.tagContainer = tagContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root element's layout_ attributes are dropped.
   */
  @NonNull
  public static ComponentTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation, so a null parent works only with attachToParent
   * false.
   */
  @NonNull
  public static ComponentTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * One lookup, tag_container; if it is not found, id names it in the exception, and otherwise the
   * root must still be a LinearLayout for the cast to succeed.
   */
  @NonNull
  public static ComponentTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tag_container;
      android.widget.LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }
      return new ComponentTagBinding((android.widget.LinearLayout) rootView, tagContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
