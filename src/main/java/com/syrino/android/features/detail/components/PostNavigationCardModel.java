/*
 * Holds the three texts a navigation card can show, each starting as MNString.EMPTY. The has
 * methods report which texts are non-blank, and the component uses them to choose its layout.
 * Setters return the model so calls can be chained. The String overloads wrap their value with
 * MNString.fromString. The subtitle is only built from a time-until-unlock value.
 */
package com.syrino.android.features.detail.components;

import android.text.format.DateUtils;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

public class PostNavigationCardModel extends BaseComponentModel<PostNavigationCardModel>
{
    public MNString postTitle = MNString.EMPTY;
    public MNString subtitle  = MNString.EMPTY;
    public MNString message   = MNString.EMPTY;

    public MNString getMessage()
    {
        return message;
    }

    public MNString getPostTitle()
    {
        return postTitle;
    }

    public MNString getSubtitle()
    {
        return subtitle;
    }

    public boolean hasMessage()
    {
        return message.isNotBlank();
    }

    public boolean hasPostTitle()
    {
        return postTitle.isNotBlank();
    }

    public boolean hasSubtitle()
    {
        return subtitle.isNotBlank();
    }

    public PostNavigationCardModel setMessage(MNString message)
    {
        this.message = message;

        return this;
    }

    public PostNavigationCardModel setMessage(String message)
    {
        this.message = MNString.fromString(message);

        return this;
    }

    public PostNavigationCardModel setPostTitle(String postTitle)
    {
        this.postTitle = MNString.fromString(postTitle);

        return this;
    }

    public PostNavigationCardModel setTimeUnlockedAsSubtitle(String timeUnlocked)
    {
        // An empty string leaves the subtitle as it was, whether that is EMPTY or an earlier
        // value. A null argument throws a NullPointerException at isEmpty.
        if (timeUnlocked.isEmpty()) return this;

        // The subtitle is the unlocks_in_template resource, filled with the relative time string
        // TimeKeeper builds from the given timestamp.
        subtitle = MNString.fromStringRes(R.string.unlocks_in_template,
                TimeKeeper.getInstance().getRelativeDeltaString(timeUnlocked, false, DateUtils.MINUTE_IN_MILLIS));
        return this;
    }
}
