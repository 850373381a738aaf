package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.io.Serializable

/**
 * The feed of one space (a space's "feed" tab), or of a space narrowed to a second one (a network
 * filtered by a segment). Both spaces come from the arguments written by the create functions.
 */
@FeedNavigation
class ContextualFeedFragment : BaseSpaceFeedFragment() {

    lateinit var primarySpace: OwnableSpace

    /** The space that narrows the feed; Space.EMPTY for a single-filtered feed. */
    var secondarySpaceContext: Space = Space.EMPTY
        private set

    override fun onParseArguments() {
        primarySpace = getArgumentSafe(ARGUMENT_SPACE, OwnableSpace.EMPTY)
        secondarySpaceContext = getArgumentSafe(ARGUMENT_SECONDARY_SPACE, Space.EMPTY)
    }

    // The host screen asks for it when the view is made, before onSetupComponents parses the arguments.
    override fun getPrimarySpaceContext(): OwnableSpace =
        if (::primarySpace.isInitialized) primarySpace else getArgumentSafe(ARGUMENT_SPACE, OwnableSpace.EMPTY)

    override val hostContext: Int get() = 1

    private val isDoubleFiltered: Boolean get() = secondarySpaceContext !== Space.EMPTY

    override fun onCreateFeedQuery(): FeedQuery = SpaceFeedQuery.createByPosition(
        primarySpace.feedFeature.defaultFeedSortId,
        primarySpace.id,
        if (isDoubleFiltered) secondarySpaceContext.id else -1L,
    )

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> =
        TextComponent.create(R.string.no_posts_yet, 3213072).apply { setHorizontalAlignment(1) }

    override fun onRefreshTitleComponent() {
        if (shouldHaveTitleComponent().not()) return
        titleComponent.model.apply {
            setThemeContext(primarySpace.theme)
            val title = if (isDoubleFiltered) ContextResolver.getStringFormatted(this@ContextualFeedFragment,
                R.string.filtered_feed_title_template, secondarySpaceContext.name, primarySpace.name)
            else primarySpace.name
            // A tap on the title scrolls the feed back to the top.
            setTitle(title, MNDebouncer().debouncedConsumer { feedComponent.scrollToTop(true) })
        }
    }

    companion object {
        const val ARGUMENT_SPACE = "space"
        const val ARGUMENT_SECONDARY_SPACE = "secondary_space"

        /** The feed of [space] alone. */
        @JvmStatic
        fun createSingleFiltered(space: OwnableSpace): ContextualFeedFragment = ContextualFeedFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_SPACE, space as Serializable) }
        }

        /** The feed of [space] narrowed to [secondarySpace] (such as a segment of a network). */
        @JvmStatic
        fun createDoubleFiltered(space: OwnableSpace, secondarySpace: Space): ContextualFeedFragment = ContextualFeedFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGUMENT_SPACE, space as Serializable)
                putSerializable(ARGUMENT_SECONDARY_SPACE, secondarySpace)
            }
        }
    }
}
