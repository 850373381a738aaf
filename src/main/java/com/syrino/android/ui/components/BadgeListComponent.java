/*
 * Renders a model's badges as a row of BadgeViews inside a horizontal scroll view. onPopulateView
 * rebuilds the whole row from the model each time it runs. badgeClickListener holds the consumer
 * set through setOnBadgeClickListener.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.DimenRes;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomHorizontalScrollView;

import listeners.ComponentClickListener;

public class BadgeListComponent extends BaseComponent<BadgeListComponent, BadgeListModel>
{
    public static final @DimenRes
    int BADGE_RIGHT_SPACE_WIDTH_RES = R.dimen.pixel_7dp;

    @BindView(R.id.badge_scroll_view)
    public CustomHorizontalScrollView mScrollView;
    @BindView(R.id.badge_container)
    public LinearLayout mBadgeContainer;

    public MNConsumer<? super BadgeModel> badgeClickListener;
    public BadgeListModel model;

    public BadgeListComponent(BadgeListModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_badge_list;
    }

    @Override
    public void onInitializeLayout(View view)
    {

    }

    @Override
    public void onPopulateView()
    {
        // Clearing first keeps a repeated populate from appending a second copy of the row.
        mBadgeContainer.removeAllViews();

        for (BadgeModel badgeModel : model.getBadges())
        {

            BadgeView badgeView = new BadgeView(mBadgeContainer.getContext());
            badgeView.setBadgeModel(badgeModel);

            // Each badge gets its own listener, built from this component and that badge's
            // BadgeModel.
            badgeView.setOnClickListener(new ComponentClickListener(this, badgeModel, 1));
            mBadgeContainer.addView(badgeView);

            // A fixed-width Space follows every badge, the last one included, so n badges give 2n
            // children in the container.
            Space space = new Space(mBadgeContainer.getContext());
            space.setMinimumWidth(resolveDimen(BADGE_RIGHT_SPACE_WIDTH_RES));
            mBadgeContainer.addView(space);
        }
    }

    @Override
    public void onRenderLayout()
    {
    }

    public BadgeListComponent setOnBadgeClickListener(MNConsumer<? super BadgeModel> consumer)
    {
        badgeClickListener = consumer;
        return this;
    }
}
