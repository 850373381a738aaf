/*
 * Shows the feed of posts pinned under one pin type in one space. The create method stores the
 * space and pin type as serializable fragment arguments. onParseArguments reads them back into the
 * lateinit fields, which the query, title and empty-state hooks then use. The title is the
 * capitalised pin type; unless the space is a Network, it is also combined with the space name.
 * Hosts and moderators get a settings icon as well.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import app.actions.VariantConsumer
import app.billing.DeferredConsumer
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import android.view.Gravity
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.io.Serializable

@FeedNavigation
@StabilityInferred(parameters = 0)
class PinnedFeedFragment : BaseFeedFragment() {

    /**
     * Assigned only in onParseArguments. Reading this field, or pinType, before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var space: OwnableSpace
    lateinit var pinType: String

    companion object {
        @JvmStatic
        fun create(space: OwnableSpace, pinType: String): PinnedFeedFragment =
            PinnedFeedFragment().apply {
                // Reuses any existing arguments bundle, so keys already in it are kept rather than
                // replaced by a new bundle.
                val args = arguments ?: Bundle()
                val values = linkedMapOf<String, Any>("space" to space, "pin_type" to pinType)
                for ((key, value) in values) {
                    // The cast throws ClassCastException for a value that is not Serializable, so
                    // the OwnableSpace passed to create has to be Serializable.
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
    }

    // region Overrides
    override fun onParseArguments() {
        space = getArgumentSafe("space", OwnableSpace.EMPTY)
        pinType = getArgumentSafe("pin_type", String.empty())
        Timber.d("Space: ${space.id}; Pin Type: $pinType")
    }

    override fun onCreateFeedQuery(): FeedQuery {
        return PinnedFeedQuery.create(space.id, pinType)
    }

    override fun onRefreshTitleComponent() {
        titleComponent.model.apply {
            // capitalize upper-cases only the first character; for example "announcements" becomes
            // "Announcements", and an empty pin type stays empty.
            val title = StringUtils.capitalize(pinType)
            val newTitle =
                if (space is Network) {
                    title
                } else {
                    // For non-Network spaces, the template combines the pin type and the space
                    // name, and the result is passed to truncateTextWithEllipsis with a limit of
                    // 40.
                    StringUtil.truncateTextWithEllipsis(
                        ContextResolver.getStringFormatted(
                            this@PinnedFeedFragment,
                            R.string.filtered_feed_title_template,
                            title,
                            space.name
                        ),
                        40
                    )
                }
            setTitle(newTitle, ::transitionSpaceContext)

            // The icon is set or removed on every refresh, so the title follows the role that
            // getPrimarySpaceContext reports at that moment.
            if (getPrimarySpaceContext().isHostOrModerator()) {
                setPrimaryRightIcon(R.drawable.settings_24, ::navigateToManagePins)
            } else {
                removePrimaryRightItem()
            }
        }
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        val ret = TextComponent.create(
            ContextResolver.getStringFormatted(this, R.string.no_pinned_template, pinType),
            3213056
        )
        ret.horizontalAlignment = Gravity.CENTER_HORIZONTAL
        return ret
    }

    /**
     * Returns the space parsed from the arguments. The host-or-moderator check in
     * onRefreshTitleComponent runs against this space.
     */
    override fun getPrimarySpaceContext(): OwnableSpace = space

    /** The title's tap: the pinned feed scrolls back to its top. */
    fun transitionSpaceContext(source: TextGutterModel) = DeferredConsumer(this, 6).accept(source)

    /** The settings icon (hosts and moderators): the settings of this pin type, in the web UI. */
    fun navigateToManagePins(source: IconGutterModel) = VariantConsumer(this, 5).accept(source)

    override val hostContext: Int get() = 4

}
