/*
 * Resolves a tag to a space and routes the user there. loadDependenciesAndLaunch must run first,
 * because continueNavigation only reads the space field, which starts as EMPTY. Both branches
 * forward this builder's success and error callbacks, so the caller hears from whichever screen
 * opens.
 */
package com.syrino.android.app.navigation.builders

import app.billing.UiCallbackConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.utils.sendNavigationCommand

/**
 * Opens the space a tag names (the space label on a post card): the space is fetched
 * (app.billing.UiCallbackConsumer kind 0 stores it and calls [continueNavigation]); a space the
 * user can enter opens, any other shows its About popup.
 */
class TagNavigationBuilder private constructor(val tag: Tag) : NavigationBuilder<TagNavigationBuilder>()
{
    /**
     * The post card the tag came from, set by createForCard; null when built with create.
     */
    var card: PostCard? = null
    var space: OwnableSpace = OwnableSpace.EMPTY

    override fun loadDependenciesAndLaunch()
    {
        OwnableSpace.getOrFetch(
            FragmentNavigator.getCurrentFragment(),
            tag.id,
            null,
            null,
            UiCallbackConsumer(this, 0),
            errorCallback
        )
    }

    fun continueNavigation()
    {
        val target = space
        // A flex space decides for itself through canNavigateToSpace; any other space must be
        // valid and either have the user as a member or be public.
        val canEnter = when (target)
        {
            is FlexSpace -> target.canNavigateToSpace
            else -> target.isValid && (target.isMember || target.isPublic)
        }
        if (canEnter)
        {
            NavigateToSpace(target.id, onSuccess = successCallback, onError = errorCallback).sendNavigationCommand()
        }
        else
        {
            // The About popup builder gets the same callbacks, so the caller is told the outcome
            // of this branch too.
            ContentController.selectSpaceForAboutPopup(target)
                .withSuccessHandler(successCallback)
                .withErrorHandler(errorCallback)
                .go()
        }
    }

    companion object
    {
        // JvmStatic lets Java callers reach the factories as plain static methods, since the
        // constructor is private.
        @JvmStatic
        fun createForCard(card: PostCard, tag: Tag): TagNavigationBuilder =
            TagNavigationBuilder(tag).also { it.card = card }

        @JvmStatic
        fun create(tag: Tag): TagNavigationBuilder = TagNavigationBuilder(tag)
    }
}
