/*
 * Renders an invite card whose medal image, button color and button label depend on whether the
 * current user is an ambassador. Ambassadors get their current level's data; everyone else gets
 * the current network's image and a grey button. A white-tinted spinner replaces the button label
 * while the card reports progress.
 */
package com.syrino.android.features.invite.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.dialogs.NetworkHelper;
import app.ui.events.ActionClickListener;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.features.invite.data.AmbassadorLevel;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;
import com.syrino.android.ui.populators.GeneralViewPopulator;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;

public class AmbassadorCardComponent extends BaseComponent<AmbassadorCardComponent, BaseComponentModel>
{
    @BindView(R.id.ambassador_invite_image_view) public AsyncImageView mAmbassadorImageView;
    @BindView(R.id.ambassador_invite_text_view) public CustomTextView mAmbassadorTextView;
    @BindView(R.id.progress_bar) public ProgressBar mProgress;
    @BindView(R.id.invite_ambassador_layout) public LinearLayout mAmbassadorInviteButton;
    @BindView(R.id.invite_ambassador_text_view) public CustomTextView mAmbassadorButtonTextView;

    /**
     * Set through setOnDismissListener, which returns the component so that calls can be chained.
     */
    public MNConsumer<AmbassadorCardComponent> dismissListener;

    public AmbassadorCardComponent()
    {
        super(new BaseComponentModel<>());
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_ambassador;
    }

    @Override
    public void onInitializeLayout(View v)
    {
        GeneralViewPopulator.populateSpinner(mProgress, R.color.white);
    }

    @Override
    public void onPopulateView()
    {
        // The medal image is made visible on every populate, whichever branch follows.
        ViewHelper.showViews(mAmbassadorImageView);

        // A new listener is attached on each populate and replaces any earlier one on the layout.
        mAmbassadorInviteButton.setOnClickListener(new ActionClickListener(this, 2));

        // Ambassadors get their level's medal and background color with a keep-inviting label.
        // Everyone else gets the network's ambassador image, grey_3 and a start-inviting label.
        if (User.current().isAmbassador())
        {
            AmbassadorLevel currentLevel = User.current().getCurrentAmbassadorLevel();
            mAmbassadorImageView.load(currentLevel.getMedalImageUrl(), R.color.transparent);
            ColorPainter.paintBackground(mAmbassadorInviteButton, currentLevel.getBackgroundColor());
            mAmbassadorButtonTextView.setTextRes(R.string.keep_inviting);
        }
        else
        {
            Network currentNetwork = NetworkHelper.getCurrentNetwork();
            mAmbassadorImageView.load(currentNetwork.getAmbassadorImageUrl(), R.color.transparent);
            ColorPainter.paintBackground(mAmbassadorInviteButton, R.color.grey_3);
            mAmbassadorButtonTextView.setTextRes(R.string.start_inviting);
        }

        // The status message is set in both cases, after the branch-specific styling.
        mAmbassadorTextView.setText(User.current().getAmbassadorStatusMessage());
    }

    @Override
    public void onShowSpinner(Boolean show)
    {
        super.onShowSpinner(show);

        // The progress bar and the button label are toggled with opposite flags, so they never
        // show together. show must be non-null, because !show unboxes it.
        ViewHelper.toggleViews(show, mProgress);
        ViewHelper.toggleViews(!show, mAmbassadorButtonTextView);
    }

    public AmbassadorCardComponent setOnDismissListener(MNConsumer<AmbassadorCardComponent> listener)
    {
        dismissListener = listener;
        return this;
    }

    @Override
    public void onRenderLayout()
    {
    }
}
