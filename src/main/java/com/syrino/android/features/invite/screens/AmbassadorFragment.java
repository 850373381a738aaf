/*
 * Shows the ambassador program screen for the current user: a themed header with medal and level
 * progress, an optional rewards note, referral and next-level counts, and a referral link with
 * copy and share actions. onCreateView binds the views and snapshots the current network, user,
 * current and next level and theme color into fields. It then starts a user refresh and calls
 * populateViews, which fills the views from those fields and starts a referral-link request. The
 * copy and share handlers both act on the referralLink field. Binding and the field snapshot must
 * come before populateViews, since it reads only those fields and the bound views.
 */
package com.syrino.android.features.invite.screens;

import app.billing.UiCallbackConsumer;
import app.callbacks6.DispatchConsumer;
import app.clicklisteners.ActionClickListener;
import app.clicks2.ClickRouter;
import app.consumers4.SettingsActionConsumer;
import app.dialogs.NetworkHelper;
import app.dispatch.ActionDispatch;
import app.payments.actions.DisabledSpaces;
import ui.listeners.DispatchClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.invite.data.AmbassadorLevel;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import org.apache.commons.lang3.StringUtils;

public class AmbassadorFragment extends MBFragment implements DisableSpaceContext
{
    public static final int DEFAULT_OFFSET = 0;

    @BindView(R.id.header_layout) public LinearLayout mHeaderLayout;
    @BindView(R.id.header_medal) public AsyncImageView mMedalImage;
    @BindView(R.id.header_subtitle) public CustomTextView mHeaderSubtitle;
    @BindView(R.id.header_title) public CustomTextView mHeaderTitle;
    @BindView(R.id.header_progress) public ProgressBar mHeaderProgress;
    @BindView(R.id.member_info_layout) public ConstraintLayout mMemberInfoLayout;
    @BindView(R.id.referred_members_count_text_view) public CustomTextView mReferredMembersCountTextView;
    @BindView(R.id.referred_members_text_view) public CustomTextView mReferredMembersTextView;
    @BindView(R.id.members_to_next_level_count_text_view) public CustomTextView mMembersToNextLevelCountTextView;
    @BindView(R.id.members_to_next_level_text_view) public CustomTextView mMembersToNextLevelTextView;
    @BindView(R.id.rewards_layout) public LinearLayout mRewardsLayout;
    @BindView(R.id.rewards_collapsed_layout) public LinearLayout mRewardsCollapsedLayout;
    @BindView(R.id.rewards_title) public CustomTextView mRewardsTitle;
    @BindView(R.id.rewards_subtitle) public CustomTextView mRewardsSubtitle;
    @BindView(R.id.rewards_icon) public ImageView mRewardsIcon;

    @BindView(R.id.ambassador_code_layout) public LinearLayout mAmbassadorCodeLayout;
    @BindView(R.id.ambassador_code_title) public CustomTextView mAmbassadorCodeTitle;
    @BindView(R.id.ambassador_code_subtitle) public CustomTextView mAmbassadorCodeSubtitle;
    @BindView(R.id.ambassador_code_link_layout) public LinearLayout mAmbassadorCodeLinkLayout;
    @BindView(R.id.ambassador_code_link) public CustomTextView mAmbassadorCodeLink;
    @BindView(R.id.ambassador_code_link_copy_button) public CustomTextView mAmbassadorCodeLinkCopyButton;
    @BindView(R.id.share_title) public CustomTextView mShareTitle;
    @BindView(R.id.share_button) public CustomTextView mShareButton;
    @BindView(R.id.top_bar_layout) public SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.scroll_view) public ScrollView mScrollView;

    public Network network;
    public User currentUser;
    public AmbassadorLevel currentLevel;
    /**
     * Null means the user is at the top level. populateViews then hides the header progress and
     * shows the top-level message instead of an unlock count.
     */
    public AmbassadorLevel nextLevel;
    public MNColor themeColor;
    /**
     * Set from the user's stored link in populateViews. The copy and share handlers read it at tap
     * time.
     */
    public String referralLink;

    public final TitleModel titleModel = new TitleModel();
    public TitleComponent titleComponent = new TitleComponent(titleModel);

    public boolean isRewardsExpanded = false;

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        return DisabledSpaces.emptySpace(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.ambassador_fragment, container, false);
        // Binding comes first because populateViews, called below, writes to the bound views.
        // mUnbinder keeps the handle that ButterKnife returns for releasing them.
        mUnbinder = ButterKnife.bind(this, v);

        // Snapshot read by populateViews for the header image and texts. The referral-link request
        // asks NetworkHelper for the current network again.
        network = NetworkHelper.getCurrentNetwork();

        currentUser = User.current();
        currentLevel = currentUser.getCurrentAmbassadorLevel();
        nextLevel = currentUser.getNextAmbassadorLevel();
        // At the top level the next level comes back as an empty level object; treat it as none.
        if (nextLevel != null && nextLevel.isEmpty())
        {
            nextLevel = null;
        }
        themeColor = currentUser.getAmbassadorColor();

        // currentLevel, nextLevel and themeColor were read before this call, and populateViews
        // below uses those fields. The refresh reports to an ActionDispatch, with errors handed to
        // DispatchConsumer.logAmbassadorError.
        User.current().refresh(this, new ActionDispatch(this, 6), DispatchConsumer.logAmbassadorError);

        populateViews();
        return v;
    }

    @Override
    public boolean canScrollDown()
    {
        // A positive direction asks whether the scroll view can still move down; the -1 below asks
        // the same for up.
        return mScrollView.canScrollVertically(1);
    }

    @Override
    public boolean canScrollUp()
    {
        return mScrollView.canScrollVertically(-1);
    }

    public final void populateViews()
    {
        // Non-ambassadors keep an empty title. Ambassadors get a welcome with their level name
        // right after reaching a new level, and the rank title otherwise.
        String title = "";
        if (currentUser.isAmbassador())
        {
            if (currentUser.hasReachedNewAmbassadorLevel())
            {
                title = resolveString(R.string.ambassador_welcome_template, currentLevel.getName());
            }
            else
            {
                title = resolveString(R.string.ambassador_rank);
            }
        }
        titleModel.configureFor(this )
                .setTitle(title)
                .setCustomStyle(themeColor, false)
                .markDirty();
        titleComponent.attachToFragment(this, mTopBarLayout);

        // A first pass based on ambassador status only. The host-message check further down
        // decides the final visibility of mRewardsLayout.
        ViewHelper.toggleViews(currentUser.isAmbassador(), mRewardsLayout);

        ViewKt.setBackgroundColor(mHeaderLayout, themeColor);
        if (currentUser.isAmbassador())
        {
            mMedalImage.load(currentLevel.getMedalImageUrl(), R.color.transparent);
            // The bar shows only when no new level was just reached and a next level exists. For
            // example, a top-level ambassador with nextLevel null gets no bar. The subtitle
            // appears only in the just-reached case.
            ViewHelper.toggleViews(!currentUser.hasReachedNewAmbassadorLevel() && nextLevel != null, mHeaderProgress);
            ViewHelper.toggleViews(currentUser.hasReachedNewAmbassadorLevel(), mHeaderSubtitle);

            // Right after a new level is reached, the header shows the congratulation text and a
            // tappable got-it subtitle instead of the level name and progress.
            if (currentUser.hasReachedNewAmbassadorLevel())
            {
                mHeaderTitle.setTextAppearance(R.style.TextStyle2_WhiteAlpha80_Regular_Center);
                mHeaderTitle.setAllCaps(false);
                mHeaderTitle.setText(currentUser.getAmbassadorCongratsMessage());

                mHeaderSubtitle.setTextAppearance(R.style.TextStyle3_White_Bold_Center_AllCaps);
                mHeaderSubtitle.setTextRes(R.string.got_it);
                mHeaderSubtitle.setOnClickListener(new ClickRouter(this, 0));
            }
            else
            {
                mHeaderTitle.setTextAppearance(R.style.TextStyle2_White_Bold_Center_AllCaps);
                mHeaderTitle.setText(currentLevel.getName().toUpperCase());
                mHeaderProgress.setProgress(currentUser.getNextAmbassadorLevelProgress());
            }
        }
        else
        {
            // Non-ambassadors have the progress bar removed. The network's program title and
            // description take the place of level data.
            ViewHelper.removeViews(mHeaderProgress);
            ViewHelper.showViews(mHeaderSubtitle);
            mMedalImage.load(network.getAmbassadorImageUrl(), R.color.transparent);
            mHeaderTitle.setTextAppearance(R.style.TextStyle2_White_Bold_Center);
            mHeaderTitle.setAllCaps(false);
            mHeaderTitle.setText(network.getAmbassadorProgramTitle());

            mHeaderSubtitle.setTextAppearance(R.style.TextStyle3_White_Alpha60_Medium_Center);
            mHeaderSubtitle.setText(network.getAmbassadorProgramDescription());
        }

        // Rewards show only for ambassadors with a non-blank host message. A blank or
        // whitespace-only message removes the section even for an ambassador.
        if (StringUtils.isNotBlank(currentUser.getAmbassadorHostMessage()) && currentUser.isAmbassador())
        {
            ViewHelper.showViews(mRewardsLayout);
            mRewardsSubtitle.setText(currentUser.getAmbassadorHostMessage());
            mRewardsCollapsedLayout.setOnClickListener(new DispatchClickListener(this, 3));
        }
        else
        {
            ViewHelper.removeViews(mRewardsLayout);
        }

        mReferredMembersCountTextView.setTextColor(themeColor);
        // The count is shown minified, while the plural label below is chosen from the raw count,
        // so the label's grammar follows the exact number.
        mReferredMembersCountTextView.setText(StringUtil.minifyNumber(currentUser.getReferralCount()));
        mReferredMembersCountTextView.setOnClickListener(new ActionClickListener(this, 3));
        mReferredMembersTextView.setText(
                StringUtil.getPluralString(
                        getViewContext(),
                        R.plurals.member_joined_title,
                        currentUser.getReferralCount()
                )
        );

        // With a next level, the count shows the user's unlock count and the label names that
        // level. Without one, a party-popper emoji and the top-level text take their place.
        if (nextLevel != null)
        {
            mMembersToNextLevelCountTextView.setTextAppearance(R.style.AmbassadorMemberCount);
            mMembersToNextLevelCountTextView.setTextColor(themeColor);
            mMembersToNextLevelCountTextView.setText(
                    StringUtil.minifyNumber(currentUser.getNextAmbassadorLevelUnlockCount())
            );
            mMembersToNextLevelTextView.setText(resolveString(R.string.ambassador_next_level_template, nextLevel.getName()));
        }
        else
        {
            mMembersToNextLevelCountTextView.setTextAppearance(R.style.AmbassadorTopLevelEmojiStyle);
            mMembersToNextLevelCountTextView.setTextTemplateRes(R.string.emoji_party_popper);
            mMembersToNextLevelTextView.setTextRes(R.string.ambassador_top_level);
        }

        // The stored link fills referralLink right away, so the link text and the copy and share
        // actions start from it. The request below fetches the link for the current network and
        // hands the result to UiCallbackConsumer, with errors going to
        // SettingsActionConsumer.LOG_ERROR.
        referralLink = currentUser.getReferralLink();
        NetworkPresenter.getReferralLink(
                this,
                NetworkHelper.getCurrentNetwork().getId(),
                new UiCallbackConsumer(this, 6),
                SettingsActionConsumer.LOG_ERROR
        );

        mAmbassadorCodeTitle.setText(resolveString(R.string.ambassador_code_title_template, currentUser.getFirstName()));
        // The link box is painted white, while the copy and share buttons take the theme color.
        ColorPainter.paintBackground(mAmbassadorCodeLinkLayout, R.color.white);
        mAmbassadorCodeSubtitle.setTextTemplateRes(R.string.ambassador_share_prompt_template);
        mAmbassadorCodeLink.setText(referralLink);

        ColorPainter.paintBackground(mAmbassadorCodeLinkCopyButton, themeColor);

        ColorPainter.paintBackground(mShareButton, themeColor);
    }

    @OnClick(R.id.ambassador_code_link_copy_button)
    public void copyToClipboard()
    {
        // Uses the referralLink field at tap time, not the text shown in mAmbassadorCodeLink.
        AppUtil.setClipboardText(referralLink);
    }

    @OnClick(R.id.share_button)
    public void invite()
    {
        // Shares the same referralLink value that the copy action uses.
        ExternalServiceHelper.share(this, referralLink);
    }

}
