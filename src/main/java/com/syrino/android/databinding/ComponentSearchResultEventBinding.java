/* View binding of res/layout/component_search_result_event.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the root LinearLayout and eight required child views of the
 * component_search_result_event layout: three BadgeViews, three CustomTextViews, an ImageView and
 * a DateTileView; only bind creates instances.
 */
public final class ComponentSearchResultEventBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView resultTypeBadge;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView liveBadge;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView spaceNameBadge;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView header;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView body;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView supportText;

  @NonNull
  public final android.widget.ImageView supportIcon;

  @NonNull
  public final com.syrino.android.ui.views.DateTileView eventDateTile;

  private ComponentSearchResultEventBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.syrino.android.ui.views.BadgeView resultTypeBadge, @NonNull com.syrino.android.ui.views.BadgeView liveBadge, @NonNull com.syrino.android.ui.views.BadgeView spaceNameBadge, @NonNull com.syrino.android.ui.views.CustomTextView header, @NonNull com.syrino.android.ui.views.CustomTextView body, @NonNull com.syrino.android.ui.views.CustomTextView supportText, @NonNull android.widget.ImageView supportIcon, @NonNull com.syrino.android.ui.views.DateTileView eventDateTile) {
    this.rootView = rootView;
    this.resultTypeBadge = resultTypeBadge;
    this.liveBadge = liveBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.header = header;
    this.body = body;
    this.supportText = supportText;
    this.supportIcon = supportIcon;
    this.eventDateTile = eventDateTile;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view with no parent and no attachment, so it has no container-derived layout
   * params yet.
   */
  @NonNull
  public static ComponentSearchResultEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false regardless of attachToParent, since LayoutInflater would otherwise return the
    // parent and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.component_search_result_event, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs all eight IDs below rootView and a LinearLayout as rootView, or the cast in the final
   * return throws ClassCastException.
   */
  @NonNull
  public static ComponentSearchResultEventBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves the block with id set to that view's ID; later lookups are skipped,
    // so one missing view is reported per call.
    missingId: {
      id = R.id.result_type_badge;
      // The three BadgeViews come from three distinct IDs, result_type_badge, live_badge and
      // space_name_badge, and each must be present.
      com.syrino.android.ui.views.BadgeView resultTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (resultTypeBadge == null) {
        break missingId;
      }
      // Example: a layout lacking live_badge passes the first lookup, breaks here, and the message
      // ends with "id/live_badge".
      id = R.id.live_badge;
      com.syrino.android.ui.views.BadgeView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }
      id = R.id.space_name_badge;
      com.syrino.android.ui.views.BadgeView spaceNameBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameBadge == null) {
        break missingId;
      }
      id = R.id.header;
      com.syrino.android.ui.views.CustomTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.body;
      com.syrino.android.ui.views.CustomTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }
      id = R.id.support_text;
      com.syrino.android.ui.views.CustomTextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }
      id = R.id.support_icon;
      android.widget.ImageView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }
      id = R.id.event_date_tile;
      // The view type comes from the assignment, so a non-DateTileView under event_date_tile
      // throws ClassCastException here rather than the missing-ID error.
      com.syrino.android.ui.views.DateTileView eventDateTile = ViewBindings.findChildViewById(rootView, id);
      if (eventDateTile == null) {
        break missingId;
      }
      // Reached only after all eight lookups returned non-null views.
      return new ComponentSearchResultEventBinding((android.widget.LinearLayout) rootView, resultTypeBadge, liveBadge, spaceNameBadge, header, body, supportText, supportIcon, eventDateTile);
    }
    // getResourceName renders the ID as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
