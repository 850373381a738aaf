/*
 * Binds eight views of an image title layout into the component's fields: the constructor looks
 * each id up under the source view and casts it to the field's type, and unbind nulls the same
 * fields and the stored target. The target reference doubles as a one-shot guard, so each binding
 * object can clear its bindings only once.
 */
package com.syrino.android.ui.components.headers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Sets the @BindView fields of ImageTitleComponent from its layout, as butterknife-compiler would.
 * unbind() clears them again.
 */
public class ImageTitleComponent_ViewBinding implements Unbinder {
    /**
     * Public and non-final; null once unbind has run.
     */
    public ImageTitleComponent target;

    @UiThread
    public ImageTitleComponent_ViewBinding(final ImageTitleComponent target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message; ids need not match field names, as badge_layout fills
        // mBadgeView.
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.upper_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImageLayout'", FrameLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AsyncImageView.class);
        target.mPlayButtonView = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButtonView'", ImageView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", AsyncCircularImageView.class);
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.badge_layout, "field 'mBadgeView'", BadgeView.class);
        target.mContextView = Utils.findRequiredViewAsType(source, R.id.context, "field 'mContextView'", CustomTextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", CustomTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageTitleComponent target = this.target;
        // A second unbind throws, since the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopLayout = null;
        target.mImageLayout = null;
        target.mImageView = null;
        target.mPlayButtonView = null;
        target.mAvatarView = null;
        target.mBadgeView = null;
        target.mContextView = null;
        target.mTitleView = null;
    }
}
