/* View binding of res/layout/feed_card_face_explore_layout.xml, written by hand as the Android build would generate it. */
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
 * Holds typed references to the twenty-eight named views of the explore face card so callers can
 * fill them in without repeated id searches. inflate creates the RelativeLayout tree, optionally
 * attaches it, and hands it to bind. bind looks up every view in the order of the fields and stops
 * at the first absent id. Each lookup is required, so a layout edit that drops or renames any of
 * these ids makes bind throw instead of returning a partly filled binding; this includes any one
 * of the eleven avatar slots.
 */
public final class FeedCardFaceExploreLayoutBinding implements ViewBinding {
  /**
   * Root of the card; bind casts the received view to RelativeLayout, so it is never some other
   * layout type.
   */
  @NonNull
  private final android.widget.RelativeLayout rootView;

  /**
   * The lookup result is cast to this declared type on assignment, so a view of another class
   * under pulse_layout throws ClassCastException in bind.
   */
  @NonNull
  public final com.syrino.android.ui.views.SpinnerView pulseLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView faceTitleTextview;

  /**
   * Declared as plain View, so any view class may carry the more_overlay id without a cast
   * failure.
   */
  @NonNull
  public final android.view.View moreOverlay;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView nameTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView jobTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView bioTextview;

  /**
   * Both this and inviteLayout are required FrameLayouts, so each must exist in the layout at the
   * same time.
   */
  @NonNull
  public final android.widget.FrameLayout detailLayout;

  @NonNull
  public final android.widget.FrameLayout inviteLayout;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView inviteTitleTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView inviteDescriptionTextview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView inviteButton;

  /**
   * locImageview is a plain ImageView while its neighbour locTextview uses the custom text class;
   * each is cast to its own declared type on lookup.
   */
  @NonNull
  public final android.widget.ImageView locImageview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView locTextview;

  /**
   * seeAllButton and actionButton are both required and looked up in that order, so if both ids
   * are missing the error names see_all_button.
   */
  @NonNull
  public final com.syrino.android.ui.views.CustomTextView seeAllButton;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView actionButton;

  /**
   * First of eleven fixed avatar slots, avatar1 through avatar11; each is looked up separately and
   * all must exist, so the count is set by the layout and not by data.
   */
  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar1;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar2;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar3;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar4;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar5;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar6;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar7;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar8;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar9;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar10;

  @NonNull
  public final com.syrino.android.ui.views.AsyncCircularImageView avatar11;

  /**
   * Required alongside the fixed avatar slots; bind checks it only after all eleven avatars are
   * found.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView horizontalRecyclerview;

  @NonNull
  public final com.syrino.android.ui.views.CustomTextView moreCountTextview;

  /**
   * Private, so every instance comes from bind after all twenty-eight lookups succeeded;
   * parameters follow the field order.
   */
  private FeedCardFaceExploreLayoutBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull com.syrino.android.ui.views.SpinnerView pulseLayout, @NonNull com.syrino.android.ui.views.CustomTextView faceTitleTextview, @NonNull android.view.View moreOverlay, @NonNull com.syrino.android.ui.views.CustomTextView nameTextview, @NonNull com.syrino.android.ui.views.CustomTextView jobTextview, @NonNull com.syrino.android.ui.views.CustomTextView bioTextview, @NonNull android.widget.FrameLayout detailLayout, @NonNull android.widget.FrameLayout inviteLayout, @NonNull com.syrino.android.ui.views.CustomTextView inviteTitleTextview, @NonNull com.syrino.android.ui.views.CustomTextView inviteDescriptionTextview, @NonNull com.syrino.android.ui.views.CustomTextView inviteButton, @NonNull android.widget.ImageView locImageview, @NonNull com.syrino.android.ui.views.CustomTextView locTextview, @NonNull com.syrino.android.ui.views.CustomTextView seeAllButton, @NonNull com.syrino.android.ui.views.CustomTextView actionButton, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar1, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar2, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar3, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar4, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar5, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar6, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar7, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar8, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar9, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar10, @NonNull com.syrino.android.ui.views.AsyncCircularImageView avatar11, @NonNull androidx.recyclerview.widget.RecyclerView horizontalRecyclerview, @NonNull com.syrino.android.ui.views.CustomTextView moreCountTextview) {
    this.rootView = rootView;
    this.pulseLayout = pulseLayout;
    this.faceTitleTextview = faceTitleTextview;
    this.moreOverlay = moreOverlay;
    this.nameTextview = nameTextview;
    this.jobTextview = jobTextview;
    this.bioTextview = bioTextview;
    this.detailLayout = detailLayout;
    this.inviteLayout = inviteLayout;
    this.inviteTitleTextview = inviteTitleTextview;
    this.inviteDescriptionTextview = inviteDescriptionTextview;
    this.inviteButton = inviteButton;
    this.locImageview = locImageview;
    this.locTextview = locTextview;
    this.seeAllButton = seeAllButton;
    this.actionButton = actionButton;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.avatar4 = avatar4;
    this.avatar5 = avatar5;
    this.avatar6 = avatar6;
    this.avatar7 = avatar7;
    this.avatar8 = avatar8;
    this.avatar9 = avatar9;
    this.avatar10 = avatar10;
    this.avatar11 = avatar11;
    this.horizontalRecyclerview = horizontalRecyclerview;
    this.moreCountTextview = moreCountTextview;
  }

  /**
   * Returns the same RelativeLayout on each call; nothing here replaces it after construction.
   */
  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCardFaceExploreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent-supplied layout parameters; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCardFaceExploreLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here, since attaching is left to the check below.
    View root = inflater.inflate(R.layout.feed_card_face_explore_layout, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCardFaceExploreLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it names the id that failed.
    int id;
    // Any null lookup leaves this block early through break, skipping the return; lookups after
    // the failing one never run.
    missingId: {
      // Lookups follow field order, which decides which id is reported when several are absent: if
      // both avatar3 and more_count_textview are gone, the message names avatar3.
      id = R.id.pulse_layout;
      com.syrino.android.ui.views.SpinnerView pulseLayout = ViewBindings.findChildViewById(rootView, id);
      if (pulseLayout == null) {
        break missingId;
      }
      id = R.id.face_title_textview;
      com.syrino.android.ui.views.CustomTextView faceTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (faceTitleTextview == null) {
        break missingId;
      }
      // Because the target type is plain View, this lookup can fail only by the id being absent,
      // not by a class mismatch.
      id = R.id.more_overlay;
      android.view.View moreOverlay = ViewBindings.findChildViewById(rootView, id);
      if (moreOverlay == null) {
        break missingId;
      }
      id = R.id.name_textview;
      com.syrino.android.ui.views.CustomTextView nameTextview = ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }
      id = R.id.job_textview;
      com.syrino.android.ui.views.CustomTextView jobTextview = ViewBindings.findChildViewById(rootView, id);
      if (jobTextview == null) {
        break missingId;
      }
      id = R.id.bio_textview;
      com.syrino.android.ui.views.CustomTextView bioTextview = ViewBindings.findChildViewById(rootView, id);
      if (bioTextview == null) {
        break missingId;
      }
      id = R.id.detail_layout;
      android.widget.FrameLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }
      id = R.id.invite_layout;
      android.widget.FrameLayout inviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteLayout == null) {
        break missingId;
      }
      id = R.id.invite_title_textview;
      com.syrino.android.ui.views.CustomTextView inviteTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (inviteTitleTextview == null) {
        break missingId;
      }
      id = R.id.invite_description_textview;
      com.syrino.android.ui.views.CustomTextView inviteDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (inviteDescriptionTextview == null) {
        break missingId;
      }
      id = R.id.invite_button;
      com.syrino.android.ui.views.CustomTextView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }
      // Typed as ImageView, so a view of an unrelated class under loc_imageview fails at this
      // assignment with ClassCastException rather than reaching the null check.
      id = R.id.loc_imageview;
      android.widget.ImageView locImageview = ViewBindings.findChildViewById(rootView, id);
      if (locImageview == null) {
        break missingId;
      }
      id = R.id.loc_textview;
      com.syrino.android.ui.views.CustomTextView locTextview = ViewBindings.findChildViewById(rootView, id);
      if (locTextview == null) {
        break missingId;
      }
      id = R.id.see_all_button;
      com.syrino.android.ui.views.CustomTextView seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }
      id = R.id.action_button;
      com.syrino.android.ui.views.CustomTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // The eleven avatar lookups run in ascending order, so a missing avatar7 with avatars 1 to 6
      // present reports avatar7 even if later slots are missing too.
      id = R.id.avatar1;
      com.syrino.android.ui.views.AsyncCircularImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }
      id = R.id.avatar2;
      com.syrino.android.ui.views.AsyncCircularImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }
      id = R.id.avatar3;
      com.syrino.android.ui.views.AsyncCircularImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }
      id = R.id.avatar4;
      com.syrino.android.ui.views.AsyncCircularImageView avatar4 = ViewBindings.findChildViewById(rootView, id);
      if (avatar4 == null) {
        break missingId;
      }
      id = R.id.avatar5;
      com.syrino.android.ui.views.AsyncCircularImageView avatar5 = ViewBindings.findChildViewById(rootView, id);
      if (avatar5 == null) {
        break missingId;
      }
      id = R.id.avatar6;
      com.syrino.android.ui.views.AsyncCircularImageView avatar6 = ViewBindings.findChildViewById(rootView, id);
      if (avatar6 == null) {
        break missingId;
      }
      id = R.id.avatar7;
      com.syrino.android.ui.views.AsyncCircularImageView avatar7 = ViewBindings.findChildViewById(rootView, id);
      if (avatar7 == null) {
        break missingId;
      }
      id = R.id.avatar8;
      com.syrino.android.ui.views.AsyncCircularImageView avatar8 = ViewBindings.findChildViewById(rootView, id);
      if (avatar8 == null) {
        break missingId;
      }
      id = R.id.avatar9;
      com.syrino.android.ui.views.AsyncCircularImageView avatar9 = ViewBindings.findChildViewById(rootView, id);
      if (avatar9 == null) {
        break missingId;
      }
      id = R.id.avatar10;
      com.syrino.android.ui.views.AsyncCircularImageView avatar10 = ViewBindings.findChildViewById(rootView, id);
      if (avatar10 == null) {
        break missingId;
      }
      id = R.id.avatar11;
      com.syrino.android.ui.views.AsyncCircularImageView avatar11 = ViewBindings.findChildViewById(rootView, id);
      if (avatar11 == null) {
        break missingId;
      }
      // Checked only after every avatar slot; a missing recycler view is reported only when all
      // eleven avatars were found.
      id = R.id.horizontal_recyclerview;
      androidx.recyclerview.widget.RecyclerView horizontalRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerview == null) {
        break missingId;
      }
      // Last lookup; passing it is the only way to reach the return below.
      id = R.id.more_count_textview;
      com.syrino.android.ui.views.CustomTextView moreCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (moreCountTextview == null) {
        break missingId;
      }
      // Reached only when all twenty-eight lookups returned views; the root cast then requires a
      // RelativeLayout root or throws ClassCastException.
      return new FeedCardFaceExploreLayoutBinding((android.widget.RelativeLayout) rootView, pulseLayout, faceTitleTextview, moreOverlay, nameTextview, jobTextview, bioTextview, detailLayout, inviteLayout, inviteTitleTextview, inviteDescriptionTextview, inviteButton, locImageview, locTextview, seeAllButton, actionButton, avatar1, avatar2, avatar3, avatar4, avatar5, avatar6, avatar7, avatar8, avatar9, avatar10, avatar11, horizontalRecyclerview, moreCountTextview);
    }
    // Converts the failing numeric id back to its resource name for the message, using the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the resource name appended to a fixed prefix, so
    // callers see the name of the missing view rather than a bare null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
