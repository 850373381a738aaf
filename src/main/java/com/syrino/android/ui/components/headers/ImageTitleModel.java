/*
 * Holds the content for the image-and-title header as public, chainable fields that
 * ImageTitleComponent reads while populating. Each has-method turns a field into a presence test:
 * strings count only when not blank, the badge only when non-null, and the play icon by its flag.
 */
package com.syrino.android.ui.components.headers;

import androidx.annotation.Dimension;

import com.syrino.android.R;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class ImageTitleModel extends BaseComponentModel<ImageTitleModel>
{
    public String imageUrl;
    public String avatarUrl;
    /**
     * The default height comes from a dimension resource and stays a resource until a
     * setImageHeight overload replaces it with a fixed value.
     */
    public MNDimen imageHeight = MNDimen.fromDimensionRes(R.dimen.pixel_130dp);
    public BadgeModel badge;
    /**
     * Title and context start as MNString.EMPTY, so hasTitle and hasContext can call isNotBlank
     * without a null check unless null is passed to setContext.
     */
    public MNString title = MNString.EMPTY;
    public MNString context = MNString.EMPTY;
    public boolean playIcon = false;

    public String getAvatarUrl ()
    {
        return avatarUrl;
    }

    public BadgeModel getBadge ()
    {
        return badge;
    }

    public MNString getContext ()
    {
        return context;
    }

    public MNDimen getImageHeight ()
    {
        return imageHeight;
    }

    public String getImageUrl ()
    {
        return imageUrl;
    }

    public MNString getTitle ()
    {
        return title;
    }

    public boolean hasAvatarUrl ()
    {
        // Null, empty and whitespace-only URLs all count as absent.
        return StringUtils.isNotBlank(avatarUrl);
    }

    public boolean hasBadge ()
    {
        return badge != null;
    }

    public boolean hasContext ()
    {
        return context.isNotBlank();
    }

    public boolean hasImageUrl ()
    {
        return StringUtils.isNotBlank(imageUrl);
    }

    public boolean hasPlayIcon ()
    {
        return playIcon;
    }

    public boolean hasTitle ()
    {
        return title.isNotBlank();
    }

    public ImageTitleModel setAvatarUrl (String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public ImageTitleModel setBadge (BadgeModel badge)
    {
        this.badge = badge;
        return this;
    }

    public ImageTitleModel setContext (MNString context)
    {
        this.context = context;
        return this;
    }

    public ImageTitleModel setImageHeight (@Dimension int imageHeight)
    {
        // The int is wrapped as a raw dimension and replaces the resource-based default.
        this.imageHeight = MNDimen.fromDimension(imageHeight);
        return this;
    }

    public ImageTitleModel setImageHeightWithRatio (int aspectRatio, @Dimension int width)
    {
        // The height is derived from the given width and the ratio that AspectRatio returns for
        // the aspectRatio code, then stored through setImageHeight.
        return setImageHeight(MathUtil.getHeightFromAspectRatio(width, AspectRatio.Companion.getRatio(aspectRatio)));
    }

    public ImageTitleModel setImageUrl (String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }

    public ImageTitleModel setTitle (String title)
    {
        // Only a String overload exists for the title, and it is always wrapped through
        // MNString.fromString.
        this.title = MNString.fromString(title);
        return this;
    }

    public ImageTitleModel showPlayIcon (boolean playIcon)
    {
        this.playIcon = playIcon;
        return this;
    }

    /**
     * This is a String overload of the MNString setter above, and it wraps its text the same way
     * as setTitle.
     */
    public ImageTitleModel setContext (String context)
    {
        this.context = MNString.fromString(context);
        return this;
    }
}
