/*
 * Binds a post to an article card in the discovery carousel. populate fills the shared bottom bar
 * and click handler through the base populator, sets the title, creator name and avatar, and then
 * picks one of two layouts depending on whether the post has a main image. View holders are
 * reused, so each branch sets every property the other branch changes: view visibility, name
 * color, title layout rules, max lines and avatar border color. That way no state from a
 * previously bound post carries over.
 */
package com.syrino.android.features.carousel.populators;

import android.content.Context;
import android.widget.RelativeLayout;

import com.syrino.android.R;
import com.syrino.android.data.constants.ImageFitType;
import com.syrino.android.data.models.Post;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ContextKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.models.utils.HtmlUtil;
import com.syrino.android.models.utils.MemberUtil;
import com.syrino.android.models.utils.images.ImgUtil;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

public class DiscoveryCardArticlePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.ArticleViewHolder>
{
    public DiscoveryCardArticlePopulator(
            DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.ArticleViewHolder holder
    )
    {
        super(adapter, fragment, holder);
    }

    public void populate(Post post)
    {
        Context c = mHolder.itemView.getContext();
        // The base method casts the holder to a bottom view holder, so ArticleViewHolder must be
        // one or this call throws ClassCastException.
        populateBottom(post);

        // Both the card frame and the title open the post when tapped. The listener keeps this
        // post and builds its card only at click time.
        setClickHandler(post, mHolder.articleLayout, mHolder.articleTextView);

        ColorPainter.paintBackgroundStroke(mHolder.articleLayout, R.dimen.pixel_1dp, R.color.grey_7);

        // Titles may contain HTML entities, so they are unescaped before display.
        mHolder.articleTextView.setText(HtmlUtil.unescapeHtml(post.postData.title));
        mHolder.articleNameTextView.setText(MemberUtil.getFullName(post.postData.creator));
        mHolder.articleAvatarImageView.load(post.postData.creator.avatarUrl);
        mHolder.articleAvatarImageView.setBorderOverlay(true);
        // A creator the current user follows gets a 2dp ring on the avatar. The else branch resets
        // the width to 0 so a recycled holder does not keep an earlier ring.
        if (User.current().hasFollowedMember(post.postData.creator))
        {
            mHolder.articleAvatarImageView.setBorderWidth(ContextKt.resolveDimen(c, R.dimen.pixel_2dp));
        }else
        {
            mHolder.articleAvatarImageView.setBorderWidth(0);
        }

        // mainImageUrl must not be null here, because isEmpty on null throws. An empty string
        // takes the text-only layout.
        if (!post.postData.mainImageUrl.isEmpty())
        {
            ViewHelper.showViews(mHolder.articleImageView, mHolder.articleDarkView);

            // The image URL is generated for the card width and header height dimensions with crop
            // fitting, so the requested image matches the area it fills.
            mHolder.articleImageView.load(ImgUtil.generateImagePath(post.postData.mainImageUrl,
                    ContextKt.resolveDimen(c, R.dimen.discovery_card_size),
                    ContextKt.resolveDimen(c, R.dimen.discovery_card_header_image_height),
                    ImageFitType.FIT_CROP
            ));
            mHolder.articleImageView.mutateBackground(true);
            // Two corners get a 6dp radius and the other two are left square.
            mHolder.articleImageView.setCornerRadius(ContextKt.resolveDimen(c, R.dimen.pixel_6dp),
                    ContextKt.resolveDimen(c, R.dimen.pixel_6dp), 0, 0
            );

            ColorPainter.paintBackground(mHolder.articleDarkView, R.color.black_alpha20);

            mHolder.articleNameTextView.setTextColorRes(R.color.white_alpha80);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(ContextKt.resolveDimen(c, R.dimen.pixel_10dp), ContextKt.resolveDimen(c, R.dimen.pixel_5dp),
                    ContextKt.resolveDimen(c, R.dimen.pixel_10dp), 0
            );
            // With an image, the title sits 5dp below the image view and may take up to three
            // lines, and the description line is removed.
            params.addRule(RelativeLayout.BELOW, R.id.article_image_view);

            ViewHelper.removeViews(mHolder.articleDescriptionTextView);
            mHolder.articleTextView.setMaxLines(3);
            mHolder.articleTextView.setLayoutParams(params);

            // The avatar ring is translucent white in the image layout and grey in the text-only
            // layout below.
            mHolder.articleAvatarImageView.setBorderColor(ViewKt.resolveColor(mHolder.itemView, R.color.white_alpha60));
        }else
        {
            ViewHelper.removeViews(mHolder.articleImageView, mHolder.articleDarkView);

            mHolder.articleNameTextView.setTextColorRes(R.color.grey_3);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(ContextKt.resolveDimen(c, R.dimen.pixel_10dp), ContextKt.resolveDimen(c, R.dimen.pixel_15dp),
                    ContextKt.resolveDimen(c, R.dimen.pixel_10dp), 0
            );
            // Without an image, the title sits 15dp below the creator name and may take up to four
            // lines. The description line is shown again with the see-article text.
            params.addRule(RelativeLayout.BELOW, R.id.article_name_text_view);

            ViewHelper.showViews(mHolder.articleDescriptionTextView);
            mHolder.articleDescriptionTextView.setTextRes(R.string.see_article);
            mHolder.articleTextView.setMaxLines(4);
            mHolder.articleTextView.setLayoutParams(params);

            mHolder.articleAvatarImageView.setBorderColor(ViewKt.resolveColor(mHolder.itemView, R.color.grey_5));
        }
    }
}
