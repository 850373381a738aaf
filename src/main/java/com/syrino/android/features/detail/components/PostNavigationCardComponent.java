/*
 * Draws a navigation card in either a locked or an unlocked style. The card shows one of two
 * layouts: a single message, or a post title and subtitle next to an icon. The constructor keeps
 * the model and starts in the unlocked style. Callers can pass the result of
 * determineStyleForCourse to setStyle. onRenderLayout applies the border, background, text colours
 * and icon for the current style. onPopulateView picks the layout from which model texts are
 * non-blank. While loading, onShowSpinner shows the spinner in place of the icon.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.features.course.CourseHelper;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PostNavigationCardComponent extends BaseComponent<PostNavigationCardComponent, PostNavigationCardModel>
{
    @BindView(R.id.next_label)    public CustomTextView   mNextLabel;
    @BindView(R.id.spinner)       public SpinnerView      mSpinner;
    @BindView(R.id.icon_layout)   public FrameLayout      mIconLayout;
    @BindView(R.id.right_icon_imageview) public ImageView mRightIcon;

    @BindView(R.id.text_layout)    public LinearLayout    mTextLayout;
    @BindView(R.id.message_label)  public CustomTextView  mMessageLabel;
    @BindView(R.id.post_title)     public CustomTextView  mPostTitle;
    @BindView(R.id.subtitle)       public CustomTextView  mSubtitle;

    /**
     * Holds one of the Style constants and is read only in onRenderLayout, so a setStyle call
     * shows up the next time the layout is rendered.
     */
    @Style public int style;
    public PostNavigationCardModel model;

    public PostNavigationCardComponent(PostNavigationCardModel model)
    {
        super(model);
        this.model = model;
        this.style = Style.UNLOCKED;
    }

    /**
     * With SOURCE retention the annotation is used only for compile-time checks on plain ints.
     * Here LOCKED is 1, while in PostPreviewCardComponent.Style it is 0, so the two components'
     * style values are not interchangeable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int UNLOCKED = 0;
        int LOCKED = 1;
    }

    // region Public Methods
    public PostNavigationCardComponent setStyle(@Style int style)
    {
        this.style = style;

        return this;
    }
    // endregion

    // region Static Methods
    @Style
    public static int determineStyleForCourse(long courseId, long userId)
    {
        // This is a two-way choice: a locked course gives LOCKED, and any other course, completed
        // or not, gives UNLOCKED.
        if (CourseHelper.isLocked(courseId, userId)) return Style.LOCKED;
        else return Style.UNLOCKED;
    }
    // endregion

    // region Override Methods
    @Override
    public int getLayoutResource()
    {
        return R.layout.component_post_navigation_card;
    }

    @Override
    public void onInitializeLayout(View rootView)
    {

    }

    @Override
    public void onRenderLayout()
    {
        View rootView = getRootView();

        // The background drawable and the 1dp grey_6 border are the same for both styles; only the
        // fill, text colours and icon depend on the style.
        rootView.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill_border);
        ColorPainter.paintBackgroundStroke(rootView, R.dimen.pixel_1dp, R.color.grey_6);

        // A style value that matches neither constant falls through both cases and leaves the
        // colours and icon as they were.
        switch (style)
        {
            case Style.UNLOCKED:
                ColorPainter.paintBackground(rootView, R.color.white);
                mMessageLabel.setTextColorRes(R.color.grey_1);
                mSubtitle.setTextColorRes(R.color.grey_1);
                mRightIcon.setImageResource(R.drawable.chevron_forward_16);
                break;
            case Style.LOCKED:
                ColorPainter.paintBackground(rootView, R.color.grey_8_alpha20);
                mMessageLabel.setTextColorRes(R.color.grey_4);
                mSubtitle.setTextColorRes(R.color.grey_4);
                mRightIcon.setImageResource(R.drawable.lock_fill_16);
                break;
        }
    }

    @Override
    public void onPopulateView()
    {
        // A non-blank message takes precedence: the title and subtitle are not shown even when
        // set, and both the text layout and the icon layout are removed.
        if (model.hasMessage())
        {
            ViewHelper.removeViews(mTextLayout, mIconLayout);
            ViewHelper.showViews(mMessageLabel);
            mMessageLabel.setText(model.getMessage());
        }
        else
        {
            ViewHelper.removeViews(mMessageLabel);
            ViewHelper.showViews(mRightIcon);

            // Title and subtitle are shown and filled only when non-blank, so a blank value hides
            // its view instead of showing empty text.
            ViewHelper.toggleViews(model.hasPostTitle(), mPostTitle);
            if (model.hasPostTitle()) mPostTitle.setText(model.getPostTitle());

            ViewHelper.toggleViews(model.hasSubtitle(), mSubtitle);
            if (model.hasSubtitle()) mSubtitle.setText(model.getSubtitle());
        }
    }

    @Override
    public void onShowSpinner(Boolean show)
    {
        super.onShowSpinner(show);

        // The spinner and the icon are exclusive: when show is true the icon is hidden, and when
        // it is false the icon comes back.
        ViewHelper.toggleViews(show, mSpinner);
        ViewHelper.toggleViews(!show, mRightIcon);
    }
    // endregion
}
