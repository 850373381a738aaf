/*
 * Shows an image fetched from a URL inside a circular frame. Each load goes to
 * RemoteAsset.asyncLoadImage with this view as the target and false as the last argument. The
 * placeholder shown on error is chosen per call: a grey_5 colour drawable by default, a
 * translucent white one for dark backgrounds, or a drawable resource the caller supplies.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.syrino.android.R;
import com.syrino.android.app.utils.RemoteAsset;
import com.syrino.android.extensions.ViewKt;

import de.hdodenhof.circleimageview.CircleImageView;

@kotlin.Deprecated(message = "Use AvatarView instead")
public class AsyncCircularImageView extends CircleImageView
{
    public AsyncCircularImageView(Context context)
    {
        super(context);
    }

    public Drawable getDefaultErrorImageDarkBg()
    {
        return ViewKt.resolveDrawable(this, R.color.white_alpha20);
    }

    public Drawable getDefaultErrorImageWhiteBg()
    {
        return ViewKt.resolveDrawable(this, R.color.grey_5);
    }

    public void load(String url)
    {
        RemoteAsset.asyncLoadImage(url, this, getDefaultErrorImageWhiteBg(), false);
    }

    /**
     * darkBg chooses the white_alpha20 placeholder; false gives the same result as load(url).
     */
    public void load(String url, boolean darkBg)
    {
        if (darkBg)
        {
            RemoteAsset.asyncLoadImage(url, this, getDefaultErrorImageDarkBg(), false);
        }
        else
        {
            RemoteAsset.asyncLoadImage(url, this, getDefaultErrorImageWhiteBg(), false);
        }
    }

    /**
     * Here the error placeholder is passed as a resource id rather than as a resolved Drawable.
     */
    public void load(String url, @DrawableRes int error)
    {
        RemoteAsset.asyncLoadImage(url, this, error, false);
    }

    public AsyncCircularImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AsyncCircularImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
