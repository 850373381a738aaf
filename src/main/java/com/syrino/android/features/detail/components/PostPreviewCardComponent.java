/*
 * Draws a post preview card with an optional image, an HTML title and an optional content excerpt.
 * A status icon marks the card as locked, unlocked or complete. determineStyleForCourse maps a
 * course's state to a style for setStyle. onRenderLayout first resets colours, image alpha and
 * filter to the plain look, then applies the style's changes. onPopulateView loads the image and
 * texts and caps the content so that title and content share CONTENT_MAX_LINES lines.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.data.constants.ImageFitType;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.features.course.CourseHelper;
import com.syrino.android.models.utils.images.ImgUtil;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class PostPreviewCardComponent extends BaseComponent<PostPreviewCardComponent, PostPreviewCardModel>
{
    /**
     * This is a shared line budget for title and content together, not a limit on the content
     * alone.
     */
    public static final int CONTENT_MAX_LINES = 3;

    @BindView(R.id.image)        public AsyncRoundedImageView mImageView;
    @BindView(R.id.title_text)   public CustomTextView        mTitleText;
    @BindView(R.id.content_text) public CustomTextView        mContentText;
    @BindView(R.id.spinner)      public SpinnerView           mSpinner;
    @BindView(R.id.progress_icon) public IconView             mProgressIcon;
    @BindView(R.id.image_overlay) public View                 mImageOverlay;
    @BindView(R.id.play_button) public ImageView              mPlayButton;

    @Style public int style;
    public PostPreviewCardModel model;

    public PostPreviewCardComponent(PostPreviewCardModel model)
    {
        super(model);
        this.model = model;
        this.style = Style.UNLOCKED;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int LOCKED = 0;
        int UNLOCKED = 1;
        int COMPLETE = 2;
    }

    // region Public Methods
    public PostPreviewCardComponent setStyle(@Style int style)
    {
        this.style = style;

        return this;
    }
    // endregion

    // region Static Methods
    @Style
    public static int determineStyleForCourse(long courseId, long userId)
    {
        // The lock check runs first, so a course that is both locked and completed gets LOCKED.
        if (CourseHelper.isLocked(courseId, userId)) return Style.LOCKED;
        else if (CourseHelper.isCompleted(courseId, userId)) return Style.COMPLETE;
        else return Style.UNLOCKED;
    }
    // endregion

    // region Override Methods
    @Override
    public int getLayoutResource()
    {
        return R.layout.component_post_preview_card;
    }

    @Override
    public void onInitializeLayout(@NotNull View rootView)
    {

    }

    @Override
    public void onRenderLayout()
    {
        // This reset runs on every render because COMPLETE greys the text, fades and desaturates
        // the image. Without it, re-rendering in another style would keep the completed look.
        mTitleText.setTextColorRes(R.color.grey_1);
        mContentText.setTextColorRes(R.color.grey_4);

        mImageView.setAlpha(1f);
        mImageView.setColorFilter(null);

        ColorPainter.paint(mProgressIcon, R.color.white);

        switch (style)
        {
            case Style.UNLOCKED:
                // The unlocked style has no status icon, so the view is removed rather than left
                // blank.
                ViewHelper.removeViews(mProgressIcon);
                break;

            case Style.LOCKED:
                ViewHelper.showViews(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.lock_fill_16);
                ColorPainter.paintBackground(mProgressIcon, R.color.grey_5);
                break;

            case Style.COMPLETE:
                ViewHelper.showViews(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.check_16);
                ColorPainter.paintBackground(mProgressIcon, R.color.color_7);

                // This replaces the grey_1 title colour set above, so title and content share
                // grey_4 on a completed post.
                mTitleText.setTextColor(resolveColor(R.color.grey_4));
                mContentText.setTextColor(resolveColor(R.color.grey_4));

                // Fade and desaturate the image of a completed post
                AnimationHelper.setAlpha(0.6f, mImageView);
                ColorPainter.setSaturations(0f, mImageView);
                break;
        }
    }

    @Override
    public void onPopulateView()
    {
        if (model.hasImageUrl())
        {
            // The image is requested as a square whose side is 100dp converted to pixels, cropped
            // to fit. The play button and overlay are shown or hidden together. Without an image
            // URL, neither the image nor the play button is touched.
            int dimen = resolveDimen(R.dimen.pixel_100dp);
            mImageView.load(ImgUtil.generateImagePath(model.getImageUrl(), dimen, dimen, ImageFitType.FIT_CROP));

            ViewHelper.toggleViews(model.hasPlayButton(), mPlayButton, mImageOverlay);
        }

        mTitleText.setTextAsHtml(model.getPostTitle());

        // The content view is first removed and then shown again only when the model has content,
        // so stale content from an earlier population never stays visible.
        ViewHelper.removeViews(mContentText);
        ViewHelper.toggleViews(model.hasPostContent(), mContentText);
        // For example, a title laid out on one line leaves the content 3 − 1 = 2 lines, and a
        // two-line title leaves it one.
        if (model.hasPostContent()) mContentText.setText(model.getPostContent());

        // Once the title is laid out, the content gets the lines the title leaves free
        if (model.hasPostContent()) ViewHelper.viewPost(mTitleText,
                () -> mContentText.setMaxLines(CONTENT_MAX_LINES - mTitleText.getLineCount()));
    }

    @Override
    public void onShowSpinner(@NotNull Boolean show)
    {
        super.onShowSpinner(show);

        // Unlike the navigation card, this card toggles only the spinner and leaves the other
        // views as they are.
        ViewHelper.toggleViews(show, mSpinner);
    }
    // endregion
}
