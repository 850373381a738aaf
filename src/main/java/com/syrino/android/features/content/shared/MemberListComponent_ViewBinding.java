/*
 * Links fourteen view fields of MemberListComponent to a layout's views and releases them. The
 * constructor saves the component as target and looks up each id in source, checking the view's
 * class. unbind() clears target first and then sets the same fourteen fields to null, so a
 * repeated unbind() throws instead of running twice.
 */
package com.syrino.android.features.content.shared;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.ProgressCircleView;

/**
 * Sets the @BindView fields of MemberListComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class MemberListComponent_ViewBinding implements Unbinder {
    public MemberListComponent target;

    @UiThread
    public MemberListComponent_ViewBinding(final MemberListComponent target, View source) {
        this.target = target;

        // Each lookup fails at once if its id is missing or its view has another class, and the
        // error names the field. mMoreButton (more_button, a text view) and mMoreMenuButton
        // (more_menu_button, an image) are two separate views. So are mProgressBar and the
        // circular mCourseProgressBar.
        target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", CustomTextView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'mDetailLayout'", LinearLayout.class);
        target.mBioTextView = Utils.findRequiredViewAsType(source, R.id.bio_textview, "field 'mBioTextView'", CustomTextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mCourseProgressBar = Utils.findRequiredViewAsType(source, R.id.course_progress, "field 'mCourseProgressBar'", ProgressCircleView.class);
        target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.progress_textview, "field 'mProgressTextView'", CustomTextView.class);
        target.mButtonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'mButtonsLayout'", LinearLayout.class);
        target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'mFollowButton'", CustomButton.class);
        target.mChatButton = Utils.findRequiredViewAsType(source, R.id.chat_button, "field 'mChatButton'", CustomButton.class);
        target.mMoreMenuButton = Utils.findRequiredViewAsType(source, R.id.more_menu_button, "field 'mMoreMenuButton'", ImageView.class);
        // mMemberAttributionLayout is typed LinearLayout, so the member_attribution view must be a
        // LinearLayout or a subclass of it.
        target.mMemberAttributionLayout = Utils.findRequiredViewAsType(source, R.id.member_attribution, "field 'mMemberAttributionLayout'", LinearLayout.class);
        target.mLocationImageView = Utils.findRequiredViewAsType(source, R.id.location_imageview, "field 'mLocationImageView'", ImageView.class);
        target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location_textview, "field 'mLocationTextView'", CustomTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MemberListComponent target = this.target;
        // Throws when the bindings were already cleared, and leaves the fields as they are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields in the same order they were bound. A field added to the constructor
        // needs its own line here as well.
        target.mMoreButton = null;
        target.mContentLayout = null;
        target.mDetailLayout = null;
        target.mBioTextView = null;
        target.mProgressBar = null;
        target.mCourseProgressBar = null;
        target.mProgressTextView = null;
        target.mButtonsLayout = null;
        target.mFollowButton = null;
        target.mChatButton = null;
        target.mMoreMenuButton = null;
        target.mMemberAttributionLayout = null;
        target.mLocationImageView = null;
        target.mLocationTextView = null;
    }
}
