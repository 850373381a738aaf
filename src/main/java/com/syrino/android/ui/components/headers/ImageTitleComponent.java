/*
 * Describes a header card made of a large image with an optional play icon, an avatar, a badge, a
 * context line and a title, filled from an ImageTitleModel. Click handlers are attached once in
 * onInitializeLayout, onPopulateView copies the model's content and image height into the views,
 * and onRenderLayout picks the title text appearance from the current style. The four listener
 * fields and the style are public, mutable and read on each click or render, so they can be
 * changed after the view exists.
 */
package com.syrino.android.ui.components.headers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageTitleComponent extends BaseComponent<ImageTitleComponent, ImageTitleModel>
{
    /**
     * The two LIGHT values share one title appearance and the two DARK values share another; in
     * this class community and space differ in nothing else.
     */
    @IntDef({Style.LIGHT_COMMUNITY, Style.LIGHT_SPACE, Style.DARK_COMMUNITY, Style.DARK_SPACE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int LIGHT_COMMUNITY = 0;
        int LIGHT_SPACE = 1;
        int DARK_COMMUNITY = 2;
        int DARK_SPACE = 3;
    }

    @BindView(R.id.upper_layout) public RelativeLayout mTopLayout;
    @BindView(R.id.image_layout) public FrameLayout mImageLayout;
    @BindView(R.id.image) public AsyncImageView mImageView;
    @BindView(R.id.play_button) public ImageView mPlayButtonView;
    @BindView(R.id.avatar) public AsyncCircularImageView mAvatarView;
    @BindView(R.id.badge_layout) public BadgeView mBadgeView;
    @BindView(R.id.context) public CustomTextView mContextView;
    @BindView(R.id.title) public CustomTextView mTitleView;

    public int style = Style.LIGHT_COMMUNITY;
    /**
     * Any of these listeners may be left null; each is only handed to executeClick when its view
     * is tapped.
     */
    public MNConsumer<? super ImageTitleComponent> imageClickListener;
    public MNConsumer<? super ImageTitleComponent> avatarClickListener;
    public MNConsumer<? super ImageTitleComponent> tagClickListener;
    public MNConsumer<? super ImageTitleComponent> titleClickListener;
    /**
     * Kept as a typed final field alongside the copy given to the superclass, so populate code can
     * call ImageTitleModel methods directly.
     */
    public final ImageTitleModel model;

    public ImageTitleComponent (ImageTitleModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource ()
    {
        return R.layout.component_image_title;
    }

////////////////////////////////////////////////////////////////////////////////
// Initialization
////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onInitializeLayout (View view)
    {
        // Taps are routed only through the child views wired below rather than through the whole
        // component.
        detachRootViewClickListener();

        // Each lambda reads its listener field at click time, so a setter called after
        // initialization still takes effect without re-binding.
        ViewHelper.setOnClickToViews(v -> executeClick(imageClickListener), mImageView);
        // Both the title and the context line report to titleClickListener.
        ViewHelper.setOnClickToViews(v -> executeClick(titleClickListener), mTitleView, mContextView);
        ViewHelper.setOnClickToViews(v -> executeClick(avatarClickListener), mAvatarView);
        ViewHelper.setOnClickToViews(v -> executeClick(tagClickListener), mBadgeView);

    }

////////////////////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPopulateView ()
    {
        // With a blank or null image URL, neither layout's params are replaced, so their heights
        // are not set here.
        if (model.hasImageUrl()) {
            mImageView.load(model.getImageUrl());

            // The MNDimen is resolved against this component into an int that sizes the image
            // frame. The top layout is that height plus the pixel_34dp dimension; for example, 390
            // plus 102 gives 492.
            int imageHeight = model.getImageHeight().get(this);
            mTopLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight + resolveDimen(R.dimen.pixel_34dp)));
            mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        }

        ViewHelper.toggleViews(model.hasPlayIcon(), mPlayButtonView);

        // Unlike the badge and context, the avatar view is neither toggled nor reloaded when the
        // URL is blank.
        if (model.hasAvatarUrl()) {
            mAvatarView.load(model.getAvatarUrl());
        }

        ViewHelper.toggleViews(model.hasBadge(), mBadgeView);
        // The badge model is set only when present, because getBadge would otherwise return null.
        if (model.hasBadge()) {
            mBadgeView.setBadgeModel(model.getBadge());
        }

        ViewHelper.toggleViews(model.hasContext(), mContextView);
        if (model.hasContext()) {
            mContextView.setText(model.getContext());
        }

        // A blank title leaves whatever text the view already holds.
        if (model.hasTitle()) {
            mTitleView.setText(model.getTitle());
        }
    }

    @Override
    public void onRenderLayout ()
    {
        // A style outside the four constants matches no case and leaves the title appearance
        // unchanged.
        switch (style) {
            case Style.LIGHT_COMMUNITY:
            case Style.LIGHT_SPACE:
                mTitleView.setTextAppearance(R.style.TextStyle2_Grey1_Bold);
                break;

            case Style.DARK_COMMUNITY:
            case Style.DARK_SPACE:
                mTitleView.setTextAppearance(R.style.TextStyle2_White_Bold);
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Setters
////////////////////////////////////////////////////////////////////////////////

    public ImageTitleComponent setStyle (@Style int style)
    {
        // Stored before renderLayout runs so that the new value is the one the switch in
        // onRenderLayout sees.
        this.style = style;
        renderLayout();

        return this;
    }

    public ImageTitleComponent setTagClickListener (MNConsumer<? super ImageTitleComponent> tagClickListener)
    {
        this.tagClickListener = tagClickListener;
        return this;
    }

    public ImageTitleComponent setTitleClickListener (MNConsumer<? super ImageTitleComponent> titleClickListener)
    {
        this.titleClickListener = titleClickListener;
        return this;
    }

    public ImageTitleComponent setImageClickListener (MNConsumer<? super ImageTitleComponent> imageClickListener)
    {
        this.imageClickListener = imageClickListener;
        return this;
    }

    public ImageTitleComponent setAvatarClickListener (MNConsumer<? super ImageTitleComponent> avatarClickListener)
    {
        this.avatarClickListener = avatarClickListener;
        return this;
    }
}
