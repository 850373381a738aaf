/* View binding of res/layout/component_event_list_card.xml, written by hand as the Android build would generate it. */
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
 * Holds the root LinearLayout of the event list card and ten required child views: icons, badges,
 * title, date and event type text. bind creates instances only after it has found every one of
 * them, so no field is ever null. Each field matches one id lookup in bind.
 */
public final class ComponentEventListCardBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView repeatingEventIcon;

  /**
   * Two fields share the BadgeView type and are told apart only by their ids, status_badge and
   * space_badge.
   */
  @NonNull
  public final com.syrino.android.ui.views.BadgeView statusBadge;

  @NonNull
  public final com.syrino.android.ui.views.BadgeView spaceBadge;

  @NonNull
  public final android.widget.ImageView moreMenuIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView titleTextview;

  /**
   * imageView and imageIcon are separate ImageViews with separate ids, image_view and image_icon.
   */
  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ImageView imageIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView dateTextview;

  @NonNull
  public final android.widget.ImageView eventTypeIcon;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView eventTypeText;

  private ComponentEventListCardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView repeatingEventIcon, @NonNull com.syrino.android.ui.views.BadgeView statusBadge, @NonNull com.syrino.android.ui.views.BadgeView spaceBadge, @NonNull android.widget.ImageView moreMenuIcon, @NonNull com.syrino.android.ui.views.CustomTextView titleTextview, @NonNull android.widget.ImageView imageView, @NonNull android.widget.ImageView imageIcon, @NonNull com.syrino.android.ui.views.CustomTextView dateTextview, @NonNull android.widget.ImageView eventTypeIcon, @NonNull com.syrino.android.ui.views.CustomTextView eventTypeText) {
    this.rootView = rootView;
    this.repeatingEventIcon = repeatingEventIcon;
    this.statusBadge = statusBadge;
    this.spaceBadge = spaceBadge;
    this.moreMenuIcon = moreMenuIcon;
    this.titleTextview = titleTextview;
    this.imageView = imageView;
    this.imageIcon = imageIcon;
    this.dateTextview = dateTextview;
    this.eventTypeIcon = eventTypeIcon;
    this.eventTypeText = eventTypeText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the root given to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ComponentEventListCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the card detached; the caller must add it to a parent, and with no parent passed the
    // root gets no layout params from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventListCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to build layout params. Passing false keeps the returned view as the
    // card's own root, which bind expects. With attachToParent true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.component_event_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventListCardBinding bind(@NonNull View rootView) {
    // id tracks the id currently being looked up; whenever a lookup fails, the break leaves it set
    // so the error path can name that view.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first one that fails. For example, if
      // repeating_event_icon is found but status_badge is not, id is left at R.id.status_badge,
      // the remaining eight lookups are skipped, and the exception names status_badge. If several
      // views are missing, only the first in this order is reported.
      id = R.id.repeating_event_icon;
      android.widget.ImageView repeatingEventIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatingEventIcon == null) {
        break missingId;
      }
      id = R.id.status_badge;
      com.syrino.android.ui.views.BadgeView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }
      id = R.id.space_badge;
      com.syrino.android.ui.views.BadgeView spaceBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceBadge == null) {
        break missingId;
      }
      id = R.id.more_menu_icon;
      android.widget.ImageView moreMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuIcon == null) {
        break missingId;
      }
      id = R.id.title_textview;
      com.syrino.android.ui.views.CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }
      id = R.id.image_view;
      android.widget.ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      id = R.id.image_icon;
      android.widget.ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }
      id = R.id.date_textview;
      com.syrino.android.ui.views.CustomTextView dateTextview = ViewBindings.findChildViewById(rootView, id);
      if (dateTextview == null) {
        break missingId;
      }
      id = R.id.event_type_icon;
      android.widget.ImageView eventTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeIcon == null) {
        break missingId;
      }
      id = R.id.event_type_text;
      com.syrino.android.ui.views.CustomTextView eventTypeText = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeText == null) {
        break missingId;
      }
      // Reached only when all ten lookups returned non-null views. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ComponentEventListCardBinding((android.widget.LinearLayout) rootView, repeatingEventIcon, statusBadge, spaceBadge, moreMenuIcon, titleTextview, imageView, imageIcon, dateTextview, eventTypeIcon, eventTypeText);
    }
    // getResourceName turns the id of the failed lookup into its "package:type/entry" name, so the
    // message names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
