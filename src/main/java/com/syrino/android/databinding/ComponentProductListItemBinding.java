/* View binding of res/layout/component_product_list_item.xml, written by hand as the Android build would generate it. */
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
 * Binds one product list item row: a LinearLayout root containing an avatar image, a purchased
 * icon, three text views and a connector line. bind resolves the six children in a fixed order and
 * stops at the first absent one. It passes all of them to the private constructor, so every public
 * field of a built binding refers to a view inside getRoot(). Callers keep the binding and write
 * to its fields rather than repeating id lookups.
 */
public final class ComponentProductListItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar;

  @NonNull
  public final android.widget.ImageView purchasedIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView contextTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView mainTitle;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView description;

  /**
   * Typed as a plain View, so any view class in the layout with this id is accepted.
   */
  @NonNull
  public final android.view.View connectorLine;

  private ComponentProductListItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar, @NonNull android.widget.ImageView purchasedIcon, @NonNull com.syrino.android.ui.views.CustomTextView contextTitle, @NonNull com.syrino.android.ui.views.CustomTextView mainTitle, @NonNull com.syrino.android.ui.views.CustomTextView description, @NonNull android.view.View connectorLine) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.purchasedIcon = purchasedIcon;
    this.contextTitle = contextTitle;
    this.mainTitle = mainTitle;
    this.description = description;
    this.connectorLine = connectorLine;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProductListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere as long as its root is a LinearLayout; any other root type
   * makes the cast at the end throw ClassCastException.
   */
  @NonNull
  public static ComponentProductListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException here instead of being reported as missing.
      com.syrino.android.ui.views.AsyncCircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.purchased_icon;
      android.widget.ImageView purchasedIcon = ViewBindings.findChildViewById(rootView, id);
      if (purchasedIcon == null) {
        break missingId;
      }
      id = R.id.context_title;
      com.syrino.android.ui.views.CustomTextView contextTitle = ViewBindings.findChildViewById(rootView, id);
      if (contextTitle == null) {
        break missingId;
      }
      id = R.id.main_title;
      com.syrino.android.ui.views.CustomTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }
      id = R.id.description;
      com.syrino.android.ui.views.CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.connector_line;
      android.view.View connectorLine = ViewBindings.findChildViewById(rootView, id);
      if (connectorLine == null) {
        break missingId;
      }
      // The arguments must follow the constructor's parameter order; the three text views share
      // one type, so swapping two of them would still compile and bind the wrong views.
      return new ComponentProductListItemBinding((android.widget.LinearLayout) rootView, avatar, purchasedIcon, contextTitle, mainTitle, description, connectorLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
