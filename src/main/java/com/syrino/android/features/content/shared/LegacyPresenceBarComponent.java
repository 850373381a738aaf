/*
 * Shows a LegacyAvatarBarModel as a horizontal list of avatar cells, optionally followed by one
 * "more" cell, and passes taps on to listeners set by the caller. onInitializeLayout creates the
 * adapter over the same model object the component was built with. onPopulateView only tells the
 * adapter its data changed, so the list is rebuilt from whatever the model holds at that moment.
 * Each cell is inflated once, tied to a ViewHolder through its view tag, restyled for the current
 * Style on every bind, and reused. The click lambdas read the listener fields when a cell is
 * tapped, not when it is bound, so listeners can be set after rendering.
 */
package com.syrino.android.features.content.shared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.HorizontalListView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class LegacyPresenceBarComponent extends BaseComponent<LegacyPresenceBarComponent, LegacyAvatarBarModel>
{
    /**
     * The same instance that is passed to super; the adapter keeps its own reference to it as
     * well.
     */
    public final LegacyAvatarBarModel model;
    @BindView(R.id.presence_list_view) public HorizontalListView mListView;
    public PresenceBarAdapter adapter;
    /**
     * Defaults to 0, which is Style.SMALL, so cells use the small sizes unless setStyle is called.
     */
    public int style;
    /**
     * Called when a member cell is tapped; it is invoked without a null check, so it must be set
     * before member cells can be tapped.
     */
    public MNBiConsumer<? super LegacyPresenceBarComponent, ? super LegacyAvatarBarModel.Item> itemClickListener;
    /**
     * Attached only to items that have a button state while the model has at least one label; it
     * is also called without a null check.
     */
    public MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item> itemButtonClickListener;
    /**
     * Called from the trailing more cell, which exists only while the model's shouldShowMoreIcon
     * is true.
     */
    public MNConsumer<LegacyPresenceBarComponent> moreClickListener;

    public LegacyPresenceBarComponent(LegacyAvatarBarModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public void onInitializeLayout(@NotNull View view)
    {
        detachRootViewClickListener();
        adapter = new PresenceBarAdapter(model);
        mListView.setAdapter(adapter);
        mListView.setOvershootEnabled(false);
    }

    @Override
    public void onRenderLayout() {}

    @Override
    public void onPopulateView()
    {
        // Makes the list call getView again for the visible positions, reading the model afresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_presence_bar_legacy;
    }

    public LegacyPresenceBarComponent setItemButtonClickListener(MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item> itemButtonClickListener)
    {
        this.itemButtonClickListener = itemButtonClickListener;
        return this;
    }

    public LegacyPresenceBarComponent setItemClickListener(MNBiConsumer<? super LegacyPresenceBarComponent, ? super LegacyAvatarBarModel.Item> itemClickListener)
    {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public LegacyPresenceBarComponent setMoreClickListener(MNConsumer<LegacyPresenceBarComponent> moreClickListener)
    {
        this.moreClickListener = moreClickListener;
        return this;
    }

    public LegacyPresenceBarComponent setStyle(@Style int style)
    {
        this.style = style;
        return this;
    }

    /**
     * With source retention these constants only drive compile-time checks of setStyle arguments;
     * for any other value, applyStyle leaves all sizes at 0.
     */
    @IntDef({Style.SMALL, Style.LARGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int SMALL = 0;
        int LARGE = 1;
    }

    /**
     * MEMBER covers positions inside the model's item list; VIEW_MORE is the one extra position
     * after it.
     */
    @IntDef({ItemViewType.MEMBER, ItemViewType.VIEW_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemViewType
    {
        int MEMBER = 0;
        int VIEW_MORE = 1;
    }

    public class PresenceBarAdapter extends BaseAdapter
    {
        public final LegacyAvatarBarModel model;

        public PresenceBarAdapter(LegacyAvatarBarModel model)
        {
            this.model = model;
        }

        /** The presence bar this adapter fills. */
        public LegacyPresenceBarComponent getComponent()
        {
            return LegacyPresenceBarComponent.this;
        }

        @Override
        public int getCount()
        {
            // Adds one slot for the more cell: with 5 items and the more icon on, the count is 6
            // and position 5 is that cell.
            return this.model.shouldShowMoreIcon() ? this.model.getItemCount() + 1 : this.model.getItemCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Any position at or past the item count is the more cell; with 5 items, that is
            // position 5.
            return position < this.model.getItemCount() ? ItemViewType.MEMBER : ItemViewType.VIEW_MORE;
        }

        @Override
        public LegacyAvatarBarModel.Item getItem(int position)
        {
            // Valid only for member positions, because the more cell's position lies past the end
            // of the item list.
            return this.model.getItem(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A recycled view that has no holder tag is treated like no view and inflated again.
            if (convertView == null || convertView.getTag() == null)
            {
                convertView = mInflater.inflate(R.layout.component_presence_bar_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else holder = (ViewHolder) convertView.getTag();

            // Styling runs on every bind, not only on inflation, so recycled cells also get the
            // current style value.
            holder.applyStyle();

            if (getItemViewType(position) == ItemViewType.MEMBER)
            {
                LegacyAvatarBarModel.Item item = this.model.getItem(position);

                // The detail area shows only when the bar has at most three member items, and the
                // more cell is not counted; with 4 members, every cell hides it.
                holder.toggleExpand(this.model.getItemCount() <= 3);
                holder.toggleIndicator(item.showIndicator());
                ViewHelper.showViews(holder.mAvatar);
                ViewHelper.removeViews(holder.mIcon);

                // Position 0 gets the model's first-item margin as padding. Other positions are
                // set back to 0 because a recycled view may have been the first cell.
                if (position == 0) ViewHelper.alterPaddingRes(holder.itemView, getModel().getFirstItemMargin(), null, null, null);
                else ViewHelper.alterPadding(holder.itemView, 0, null, null, null);

                holder.mAvatar.load(item.getAvatarUrl());
                holder.mTitle.setText(item.getTitle());

                // The button needs both an item state and at least one mapped label; its text is
                // then looked up by that state.
                ViewHelper.toggleViews(item.hasButton() && this.model.hasButtonStates(), holder.mButtonLayout);
                if (item.hasButton() && this.model.hasButtonStates())
                {
                    holder.mButtonText.setText(this.model.getButtonText(item.getButtonState()));
                    // Listeners are replaced on each bind, so the lambda captures the item now
                    // shown rather than the one the recycled view held before.
                    ViewHelper.setOnClickToViews(v -> itemButtonClickListener.accept(LegacyPresenceBarComponent.this, item), holder.mButtonLayout, holder.mButtonText);
                }

                ViewHelper.setOnClickToViews(v -> itemClickListener.accept(LegacyPresenceBarComponent.this, item), holder.itemView);
            }
            else
            {
                ViewHelper.showViews(holder.mIcon);
                ViewHelper.removeViews(holder.mAvatar);

                holder.toggleExpand(false);
                holder.toggleIndicator(false);
                // The unboxed icon id is non-null here, because this branch exists only when
                // shouldShowMoreIcon confirmed the icon is set.
                holder.mIcon.setImageResource(this.model.getMoreIconResId());

                ViewHelper.setOnClickToViews(v -> moreClickListener.accept(LegacyPresenceBarComponent.this), holder.itemView);
            }

            return convertView;
        }
    }

    /**
     * An inner class, so applyStyle can read the component's current style; ButterKnife binds its
     * fields from the inflated item layout.
     */
    public class ViewHolder
    {
        public final View itemView;
        @BindView(R.id.button_layout) public RelativeLayout mButtonLayout;
        @BindView(R.id.button_text) public CustomTextView mButtonText;
        @BindView(R.id.avatar) public AsyncCircularImageView mAvatar;
        @BindView(R.id.title) public CustomTextView mTitle;
        @BindView(R.id.indicator) public IndicatorView mIndicator;
        @BindView(R.id.spinner) public SpinnerView mSpinner;
        @BindView(R.id.detail_layout) public RelativeLayout mDetailLayout;
        @BindView(R.id.icon) public ImageView mIcon;
        @BindView(R.id.image_layout) public FrameLayout mImageLayout;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * SMALL uses 5dp padding, a 40dp image and a 16dp icon; LARGE uses 8dp, 64dp and 24dp. The
         * padding goes into the second padding argument, the square size into both the image
         * layout and the avatar, and the icon size into the icon.
         */
        public void applyStyle()
        {
            int padding = 0;
            int size = 0;
            int iconSize = 0;

            switch (style)
            {
                case LegacyPresenceBarComponent.Style.SMALL:
                    padding = resolveDimen(R.dimen.pixel_5dp);
                    size = resolveDimen(R.dimen.pixel_40dp);
                    iconSize = resolveDimen(R.dimen.pixel_16dp);
                    break;
                case LegacyPresenceBarComponent.Style.LARGE:
                    padding = resolveDimen(R.dimen.pixel_8dp);
                    size = resolveDimen(R.dimen.pixel_64dp);
                    iconSize = resolveDimen(R.dimen.pixel_24dp);
                    break;
            }

            ViewHelper.alterPadding(this.itemView, null, padding, null, null);
            ViewHelper.alterViewDimensions(size, size, mImageLayout, mAvatar);
            ViewHelper.alterViewDimensions(mIcon, iconSize, iconSize);
            mIndicator.setInnerColorStyle(4);
        }

        public void toggleExpand(boolean shouldExpand)
        {
            if (shouldExpand) ViewHelper.showViews(mDetailLayout);
            else ViewHelper.removeViews(mDetailLayout);
        }

        public void toggleIndicator(boolean shouldShow)
        {
            ViewHelper.toggleViews(shouldShow, mIndicator);
        }

        /**
         * Swaps the spinner with the button text: true shows the spinner and hides the text, and
         * false does the reverse.
         */
        public void toggleSpinner(boolean shouldShow)
        {
            ViewHelper.toggleViews(shouldShow, mSpinner);
            ViewHelper.toggleViews(!shouldShow, mButtonText);
        }
    }
}
