/*
 * On the UI thread, the constructor fills 25 view fields of the fragment from its inflated view
 * and wires two buttons to the fragment's copyToClipboard() and invite(). unbind() reverses both
 * steps. The constructor runs first, then unbind() runs once, because a second call throws. After
 * unbinding, the fragment's view fields are null, so any fragment code that runs later reads null
 * views.
 */
package com.syrino.android.features.invite.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

/**
 * Sets the @BindView fields and click handlers of AmbassadorFragment from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class AmbassadorFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(); null here means the bindings are already
     * cleared.
     */
    public AmbassadorFragment target;
    /**
     * These two view fields are kept only so unbind() can find the clicked views again and remove
     * their listeners. Each listener holds the fragment, so a listener left in place would keep
     * the fragment reachable from its view.
     */
    public View view_ambassador_code_link_copy_button;
    public View view_share_button;

    @UiThread
    public AmbassadorFragment_ViewBinding(final AmbassadorFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class. The third argument is used only to name the field in that error.
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", LinearLayout.class);
        target.mMedalImage = Utils.findRequiredViewAsType(source, R.id.header_medal, "field 'mMedalImage'", AsyncImageView.class);
        target.mHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.header_subtitle, "field 'mHeaderSubtitle'", CustomTextView.class);
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", CustomTextView.class);
        target.mHeaderProgress = Utils.findRequiredViewAsType(source, R.id.header_progress, "field 'mHeaderProgress'", ProgressBar.class);
        target.mMemberInfoLayout = Utils.findRequiredViewAsType(source, R.id.member_info_layout, "field 'mMemberInfoLayout'", ConstraintLayout.class);
        target.mReferredMembersCountTextView = Utils.findRequiredViewAsType(source, R.id.referred_members_count_text_view, "field 'mReferredMembersCountTextView'", CustomTextView.class);
        target.mReferredMembersTextView = Utils.findRequiredViewAsType(source, R.id.referred_members_text_view, "field 'mReferredMembersTextView'", CustomTextView.class);
        target.mMembersToNextLevelCountTextView = Utils.findRequiredViewAsType(source, R.id.members_to_next_level_count_text_view, "field 'mMembersToNextLevelCountTextView'", CustomTextView.class);
        target.mMembersToNextLevelTextView = Utils.findRequiredViewAsType(source, R.id.members_to_next_level_text_view, "field 'mMembersToNextLevelTextView'", CustomTextView.class);
        target.mRewardsLayout = Utils.findRequiredViewAsType(source, R.id.rewards_layout, "field 'mRewardsLayout'", LinearLayout.class);
        target.mRewardsCollapsedLayout = Utils.findRequiredViewAsType(source, R.id.rewards_collapsed_layout, "field 'mRewardsCollapsedLayout'", LinearLayout.class);
        target.mRewardsTitle = Utils.findRequiredViewAsType(source, R.id.rewards_title, "field 'mRewardsTitle'", CustomTextView.class);
        target.mRewardsSubtitle = Utils.findRequiredViewAsType(source, R.id.rewards_subtitle, "field 'mRewardsSubtitle'", CustomTextView.class);
        target.mRewardsIcon = Utils.findRequiredViewAsType(source, R.id.rewards_icon, "field 'mRewardsIcon'", ImageView.class);
        target.mAmbassadorCodeLayout = Utils.findRequiredViewAsType(source, R.id.ambassador_code_layout, "field 'mAmbassadorCodeLayout'", LinearLayout.class);
        target.mAmbassadorCodeTitle = Utils.findRequiredViewAsType(source, R.id.ambassador_code_title, "field 'mAmbassadorCodeTitle'", CustomTextView.class);
        target.mAmbassadorCodeSubtitle = Utils.findRequiredViewAsType(source, R.id.ambassador_code_subtitle, "field 'mAmbassadorCodeSubtitle'", CustomTextView.class);
        target.mAmbassadorCodeLinkLayout = Utils.findRequiredViewAsType(source, R.id.ambassador_code_link_layout, "field 'mAmbassadorCodeLinkLayout'", LinearLayout.class);
        target.mAmbassadorCodeLink = Utils.findRequiredViewAsType(source, R.id.ambassador_code_link, "field 'mAmbassadorCodeLink'", CustomTextView.class);
        target.mAmbassadorCodeLinkCopyButton = Utils.findRequiredViewAsType(source, R.id.ambassador_code_link_copy_button, "field 'mAmbassadorCodeLinkCopyButton'", CustomTextView.class);
        target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", CustomTextView.class);
        target.mShareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'mShareButton'", CustomTextView.class);
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        // Same id as mAmbassadorCodeLinkCopyButton: the button is found once, typed, for the
        // fragment, and again as a plain View to carry the click listener. share_button below is
        // handled the same way.
        this.view_ambassador_code_link_copy_button = Utils.findRequiredView(source, R.id.ambassador_code_link_copy_button, "method 'copyToClipboard'");
        // A DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so a fast double tap runs the fragment's method once.
        this.view_ambassador_code_link_copy_button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is not used; the tap only triggers the fragment's method.
                target.copyToClipboard();
            }
        });
        // In this lookup the error message names the method, so a missing view is reported against
        // invite.
        this.view_share_button = Utils.findRequiredView(source, R.id.share_button, "method 'invite'");
        this.view_share_button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.invite();
            }
        });
    }

    /**
     * Subclasses that override this must call through to it.
     */
    @CallSuper
    @Override
    public void unbind() {
        AmbassadorFragment target = this.target;
        // A second call finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field before releasing any view marks this binding as cleared from this
        // point on.
        this.target = null;

        // From here on each field is null, so the fragment must not read its views after
        // unbinding.
        target.mHeaderLayout = null;
        target.mMedalImage = null;
        target.mHeaderSubtitle = null;
        target.mHeaderTitle = null;
        target.mHeaderProgress = null;
        target.mMemberInfoLayout = null;
        target.mReferredMembersCountTextView = null;
        target.mReferredMembersTextView = null;
        target.mMembersToNextLevelCountTextView = null;
        target.mMembersToNextLevelTextView = null;
        target.mRewardsLayout = null;
        target.mRewardsCollapsedLayout = null;
        target.mRewardsTitle = null;
        target.mRewardsSubtitle = null;
        target.mRewardsIcon = null;
        target.mAmbassadorCodeLayout = null;
        target.mAmbassadorCodeTitle = null;
        target.mAmbassadorCodeSubtitle = null;
        target.mAmbassadorCodeLinkLayout = null;
        target.mAmbassadorCodeLink = null;
        target.mAmbassadorCodeLinkCopyButton = null;
        target.mShareTitle = null;
        target.mShareButton = null;
        target.mTopBarLayout = null;
        target.mScrollView = null;

        // Removing the listener before dropping the reference cuts the link from the view to the
        // fragment that the anonymous listener holds.
        this.view_ambassador_code_link_copy_button.setOnClickListener(null);
        this.view_ambassador_code_link_copy_button = null;

        // Without this, a tap on a still-attached share view would call invite() on a fragment
        // whose views are already null.
        this.view_share_button.setOnClickListener(null);
        this.view_share_button = null;
    }
}
