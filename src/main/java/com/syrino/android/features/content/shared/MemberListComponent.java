/*
 * Renders one member row with an AttributionComponent header and an expandable detail area holding
 * the bio, follow, chat and options buttons, course progress and location. onInitializeLayout
 * builds the header over the model's attribution model and must run before onPopulateView, which
 * renders that header. Tapping the row or the header calls expandDetails, which marks the model
 * expanded. onPopulateView reads that flag to show or remove the details, so the state carries
 * over when the row is populated again. The chat button is also rebound on each
 * TogglePrivateChatHandler event, subscribed with Lifecycle.State.STARTED.
 */
package com.syrino.android.features.content.shared;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.SingleClickListener;
import app.dialogs.NetworkHelper;
import app.dispatch3.FollowClickListener;
import app.dispatch3.MemberOptionsClickListener;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.FeatureFlag;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.features.chat.api.TogglePrivateChatHandler;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import ui.listeners.ChatClickListener;
import com.syrino.android.ui.listeners.MemberMoreClickListener;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.ProgressCircleView;

import org.apache.commons.lang3.StringUtils;

public class MemberListComponent extends BaseComponent<MemberListComponent, MemberListModel>
{
    /**
     * Also passed to super; the component reads the member and the expansion state only from here.
     */
    public MemberListModel model;
    @BindView(R.id.more_button) public CustomTextView mMoreButton;
    @BindView(R.id.content_layout) public LinearLayout mContentLayout;
    @BindView(R.id.detail_layout) public LinearLayout mDetailLayout;
    @BindView(R.id.bio_textview) public CustomTextView mBioTextView;
    @BindView(R.id.progress_bar) public ProgressBar mProgressBar;
    @BindView(R.id.course_progress) public ProgressCircleView mCourseProgressBar;
    @BindView(R.id.progress_textview) public CustomTextView mProgressTextView;
    @BindView(R.id.buttons_layout) public LinearLayout mButtonsLayout;
    @BindView(R.id.follow_button) public CustomButton mFollowButton;
    @BindView(R.id.chat_button) public CustomButton mChatButton;
    @BindView(R.id.more_menu_button) public ImageView mMoreMenuButton;
    @BindView(R.id.member_attribution) public LinearLayout mMemberAttributionLayout;
    @BindView(R.id.location_imageview) public ImageView mLocationImageView;
    @BindView(R.id.location_textview) public CustomTextView mLocationTextView;
    public boolean expanded;
    public boolean isRefreshing;
    /**
     * Created in onInitializeLayout and rendered again in each onPopulateView.
     */
    public AttributionComponent attributionComponent;
    /**
     * Called only when a collapsed row first expands, before the expand animation starts.
     */
    public MNConsumer<MemberListComponent> expandedListener;

    public MemberListComponent(MemberListModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public void onInitializeLayout(View view)
    {
        ColorPainter.paintBackground(mContentLayout, R.color.white);
        ColorPainter.paint(this.mLocationImageView, R.color.grey_4);
        ColorPainter.paintBackground(mMoreButton, R.color.grey_8);
        ColorPainter.paintLoadingProgressBar(mProgressBar, R.color.grey_7);

        // The header is built from the model's own attribution model, which setMember updates; its
        // click handler expands this row.
        this.attributionComponent = new AttributionComponent(this.model.getMemberAttributionModel()
                .setStyle(AttributionModel.Style.MEMBER_LIST)
                .setOnClickHandler(data -> expandDetails()));
        this.attributionComponent.attachRootView(mMemberAttributionLayout, getInflater());

        // The event handler rebinds only the chat button and leaves the rest of the row as it was;
        // the lambda returns Unit because the callback is a Kotlin function.
        new TogglePrivateChatHandler().subscribeToEvent(this, androidx.lifecycle.Lifecycle.State.STARTED, event -> { bindChatButton(); return kotlin.Unit.INSTANCE; });
    }

    @Override
    public void onRenderLayout() {}

    @Override
    public void onPopulateView()
    {
        MemberData member = this.model.getMember();

        this.attributionComponent.renderAndPopulate();

        // A new listener is set on each populate, so a tap anywhere on the row expands it.
        getRootView().setOnClickListener(new SingleClickListener((event) -> expandDetails()));

        if (this.model.isExpanded())
        {
            ViewHelper.showViews(mDetailLayout);

            // A null or blank bio hides the bio text view.
            ViewHelper.toggleViews(StringUtils.isNotBlank(member.miniBio), mBioTextView);
            mBioTextView.setText(member.miniBio);

            // The current user gets no follow, chat or options controls on their own row.
            if (User.current().isSelf(this.model.getMember()))
            {
                ViewHelper.removeViews(mButtonsLayout, mMoreMenuButton);
            }
            else
            {
                ViewHelper.showViews(mButtonsLayout, mMoreMenuButton);
                MNColor color = getThemeContext().getButtonColor();

                // A followed member gets a filled shape in the theme button color with the button
                // text color. Otherwise the button gets a grey 1dp outline and grey text.
                if (User.current().hasFollowedMember(this.model.getMember()))
                {
                    mFollowButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill);
                    ColorPainter.paintBackground(mFollowButton, color);
                    mFollowButton.setTextRes(R.string.following);
                    mFollowButton.setTextColor(getThemeContext().getTextOnButtonColor());
                }
                else
                {
                    mFollowButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp);
                    mFollowButton.setTextRes(R.string.follow);
                    ColorPainter.paintBackgroundStroke(mFollowButton, R.dimen.pixel_1dp, MNColor.grey_3);
                    mFollowButton.setTextColor(MNColor.grey_3);
                }

                ColorPainter.paintBackgroundStroke(mChatButton, R.dimen.pixel_1dp, MNColor.grey_3);
                mChatButton.setTextColor(MNColor.grey_3);

                mFollowButton.setOnClickListener(new FollowClickListener(this, member));

                bindChatButton();

                mMoreMenuButton.setOnClickListener(new MemberOptionsClickListener(this, member, 0));
            }

            // A course progress of -1 means there is no progress to show
            ViewHelper.toggleViews(member.courseProgress != -1, mCourseProgressBar, mProgressTextView);
            // The template is filled even when progress is -1; the views that show it are hidden
            // in that case.
            StringBuilder progressString = new StringBuilder(resolveString(R.string.member_progress_template, member.courseProgress));

            // The bullet separates the progress text from the location text only when both are
            // visible. It repeats the location and feature-flag test used for the location views
            // below, plus the progress check. With progress 40 and a location, for example, the
            // progress text ends in the bullet; with progress -1 or no location, it gets none.
            if (member.courseProgress != -1 && StringUtils.isNotBlank(member.location) && NetworkHelper.getCurrentNetwork().isFeatureFlagEnabled(FeatureFlag.LOCATION))
            {
                progressString.append("  \u2022  ");
            }

            mCourseProgressBar.setProgressColor(getThemeContext().getLinkColor());
            mCourseProgressBar.setBackgroundColorRes(R.color.grey_8);
            mCourseProgressBar.setProgress(member.courseProgress);

            mProgressTextView.setText(progressString);

            // Location shows only when it is non-blank and the current network has the LOCATION
            // feature flag enabled.
            ViewHelper.toggleViews(StringUtils.isNotBlank(member.location) && NetworkHelper.getCurrentNetwork().isFeatureFlagEnabled(FeatureFlag.LOCATION), mLocationImageView, mLocationTextView);
            mLocationTextView.setText(member.location);
        }
        else
        {
            // Collapsed rows drop the detail area from the layout.
            ViewHelper.removeViews(mDetailLayout);
        }

        // Set in both the expanded and the collapsed state.
        mMoreButton.setOnClickListener(new MemberMoreClickListener(member, 1));
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_member_list_item;
    }

    public View getContentLayout()
    {
        return this.mContentLayout;
    }

    public ProgressBar getProgressBar()
    {
        return this.mProgressBar;
    }

    public MemberListComponent setOnExpandedListener(MNConsumer<MemberListComponent> expandedListener)
    {
        this.expandedListener = expandedListener;
        return this;
    }

    /**
     * Called from onPopulateView and from the private-chat event. The button shows with a chat
     * listener when User.current().isPrivateChatEnabled allows this member; otherwise it is set to
     * GONE and takes no space.
     */
    public final void bindChatButton()
    {
        MemberData member = this.model.getMember();

        if (User.current().isPrivateChatEnabled(member))
        {
            mChatButton.setVisibility(View.VISIBLE);
            mChatButton.setOnClickListener(new ChatClickListener(member, 2));
        }
        else
        {
            mChatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only the change from collapsed fires expandedListener and the expand animation; tapping a
     * row that is already expanded just writes true again. It does not repopulate the view.
     */
    public final void expandDetails()
    {
        if (!this.model.isExpanded())
        {
            if (this.expandedListener != null) this.expandedListener.accept(this);
            AnimationHelper.expandView(mDetailLayout, null);
        }

        this.model.setExpanded(true);
    }
}
