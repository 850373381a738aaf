/*
 * Static entry points that each return a new navigation builder. The builder is preloaded with a
 * post card, a post id, the intermediate network, or a space or space id for the about popup.
 */
package com.syrino.android.features.content.posts;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.navigation.PostNavigationBuilder;

import java.util.Locale;

import app.dialogs.NetworkHelper;

public class ContentController
{
    public static PostNavigationBuilder selectCard(@NonNull PostCard card)
    {
        return new PostNavigationBuilder().withPostCard(card);
    }

    public static PostNavigationBuilder selectPostId(long postId)
    {
        // Leaves a Crashlytics log entry with the post id and the current fragment tag. A later
        // crash report then shows which screen asked for which post.
        FirebaseCrashlytics
                .getInstance()
                .log(String.format(Locale.getDefault(), "Trying to access post from id %d from '%s'",
                                   postId, FragmentNavigator.getCurrentFragmentTag()));

        return new PostNavigationBuilder().withPostId(postId);
    }

    public static SpaceAboutNavigationBuilder selectNetworkInfo()
    {
        // The space comes from NetworkHelper.getIntermediateNetwork(true) at call time, not from
        // an argument.
        return new SpaceAboutNavigationBuilder().withSpace(NetworkHelper.getIntermediateNetwork(true));
    }

    public static SpaceAboutNavigationBuilder selectSpaceForAboutPopup(@NonNull Space curSpace)
    {
        return new SpaceAboutNavigationBuilder().withSpace(curSpace);
    }

    public static SpaceAboutNavigationBuilder selectSpaceIdForAboutPopup(long spaceId)
    {
        return new SpaceAboutNavigationBuilder().withSpaceId(spaceId);
    }
}
