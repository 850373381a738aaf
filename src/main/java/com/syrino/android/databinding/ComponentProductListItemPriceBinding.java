/* View binding of res/layout/component_product_list_item_price.xml, written by hand as the Android build would generate it. */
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
 * Binds the product price layout, a LinearLayout root with two price text views, a plain line view
 * and an or text view. bind looks each one up in the order left price, right price, line, or text,
 * and builds the binding only after all four are present. The fields are final and are set only by
 * that path.
 */
public final class ComponentProductListItemPriceBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView leftPrice;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView rightPrice;

  /**
   * Declared as View, so the layout may give this id to any view class without changing this code.
   */
  @NonNull
  public final android.view.View line;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView orTextview;

  private ComponentProductListItemPriceBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.CustomTextView leftPrice, @NonNull com.syrino.android.ui.views.CustomTextView rightPrice, @NonNull android.view.View line, @NonNull com.syrino.android.ui.views.CustomTextView orTextview) {
    this.rootView = rootView;
    this.leftPrice = leftPrice;
    this.rightPrice = rightPrice;
    this.line = line;
    this.orTextview = orTextview;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProductListItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent is supplied, so nothing is attached
    // and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProductListItemPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_product_list_item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first missing id in lookup order; if both
   * right_price and or_textview are absent, only right_price is reported, because the block is
   * left at the first null.
   */
  @NonNull
  public static ComponentProductListItemPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_price;
      com.syrino.android.ui.views.CustomTextView leftPrice = ViewBindings.findChildViewById(rootView, id);
      if (leftPrice == null) {
        break missingId;
      }
      id = R.id.right_price;
      com.syrino.android.ui.views.CustomTextView rightPrice = ViewBindings.findChildViewById(rootView, id);
      if (rightPrice == null) {
        break missingId;
      }
      id = R.id.line;
      android.view.View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }
      id = R.id.or_textview;
      com.syrino.android.ui.views.CustomTextView orTextview = ViewBindings.findChildViewById(rootView, id);
      if (orTextview == null) {
        break missingId;
      }
      // This line is reached only when all four lookups succeeded; the root cast assumes the
      // layout's top element is a LinearLayout.
      return new ComponentProductListItemPriceBinding((android.widget.LinearLayout) rootView, leftPrice, rightPrice, line, orTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
