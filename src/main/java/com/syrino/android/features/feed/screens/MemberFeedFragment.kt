/*
 * Shows one person's activity feed. The person arrives as a serializable "person" argument that
 * `create` packs, and `onParseArguments` reads it back. The person then decides the feed query,
 * the title, the empty-state text and the header rows. When the person is the current user, the
 * screen adds a drawer button and a list of navigation rows, some shown only for users with
 * purchases or for hosts and moderators. `refreshBranding` refreshes the current Network and
 * rebuilds the title only on success.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber
import java.io.Serializable

@StabilityInferred(parameters = 0)
@FeedNavigation
class MemberFeedFragment : BaseFeedFragment(), CurrentNetworkContext
{
    override val emptySpaceAlignment: Int
        get() = 1

    override val hostContext: Int
        get() = 2

    // Both supertypes supply this member, so the qualified `super` picks the
    // `CurrentNetworkContext` implementation.
    override fun getPrimarySpaceContext(): OwnableSpace =
        super<CurrentNetworkContext>.getPrimarySpaceContext()

    // Set in `onParseArguments`; any hook that reads it earlier throws
    // `UninitializedPropertyAccessException`.
    lateinit var person: Person

    // The two branches differ only in the string template filled with `person.firstName`; both are
    // centred with white text.
    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        return if (person.isCurrentUser) {
            TextComponent.create(
                getStringFormatted(R.string.current_member_no_activity_yet, person.firstName),
                3145728
            ).apply {
                setHorizontalAlignment(1)
                model.setOverrideTextColor(MNColor.white)
            }
        } else {
            TextComponent.create(
                getStringFormatted(R.string.member_no_activity_yet_template, person.firstName),
                3145728
            ).apply {
                setHorizontalAlignment(1)
                model.setOverrideTextColor(MNColor.white)
            }
        }
    }

    // The query is keyed by the person's id, so the `Person.empty()` fallback yields a query for
    // that empty person's id.
    override fun onCreateFeedQuery(): FeedQuery = MemberFeedQuery.create(person.id)

    override fun onParseArguments() {
        // A missing argument falls back to `Person.empty()` instead of failing.
        person = getArgumentSafe("person", Person.empty())
        Timber.d("Person: $person")
    }

    // For the current user the title is "your profile" with a drawer button; for anyone else it is
    // the activity template filled with the first name.
    override fun onRefreshTitleComponent() {
        titleComponent.model.apply {
            val storyTitle = when {
                person.isCurrentUser -> getString(R.string.your_profile)
                else                 -> getStringFormatted(R.string.users_activity_template, person.firstName)
            }
            setTitle(storyTitle) { feedComponent.scrollToTop(true) }

            if(person.isCurrentUser) {
                setPrimaryLeftAsDrawer()
            }
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // `clearChildren` runs first so repeated setup calls do not stack duplicate rows.
        feedComponent.model.feedHeader.apply {
            clearChildren()
            // its rows' dark texts read on white, as in the settings
            model.setBackgroundColor(MNColor.white)

            // The first row always shows the person's name and avatar and opens their profile when
            // tapped.
            addChild(
                NavigationButtonComponent
                    .forProfile(
                        person.fullName,
                        getString(R.string.view_profile),
                        arrayListOf<AvatarItem>(AvatarUrlItem(person.avatarUrl))
                    ) { FragmentNavigator.showProfile(person) }
            ).withTopMarginRes(R.dimen.pixel_8dp)

            // The rows below appear in this order: settings, plans (only with purchases or
            // subscriptions), saved posts, network settings (only for hosts or moderators), then a
            // "your activity" label.
            if (person.isCurrentUser) {
                addChild(
                    NavigationButtonComponent
                        .forProfile(R.string.personal_settings) { FragmentNavigator.showPersonalSettings() }
                )
                if (User.current().hasPurchasesOrSubscriptions()) {
                    addChild(
                        NavigationButtonComponent
                            .forProfile(R.string.plans_and_purchases) { FragmentNavigator.showPlansAndPurchases() }
                    )
                }
                addChild(
                    NavigationButtonComponent
                        .forProfile(R.string.saved_posts) { FragmentNavigator.showSavedPosts() }
                )
                if (User.current().isHostOrModerator()) {
                    addChild(
                        NavigationButtonComponent
                            .forProfile(R.string.network_settings) { FragmentNavigator.showNetworkSettings() }
                    )
                }
                addChild(
                    TextComponent.create(R.string.your_activity, 3145760).apply {
                        withMarginsRes(
                            R.dimen.pixel_15dp,
                            null,
                            R.dimen.pixel_30dp,
                            null
                        )
                    }
                )
            }

            // Called after every child is added, so the header renders the finished row list.
            renderAndPopulate()
        }
    }

    // `onComplete` runs whether the refresh succeeds or fails; only success also rebuilds the
    // title.
    override fun refreshBranding(onComplete: MNAction) {
        Network.current().refresh(
            this,
            {
                onRefreshTitleComponent()
                onComplete.run()
            },
            { onComplete.run() }
        )
    }

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(person: Person = User.current().toPerson()): MemberFeedFragment {
            val fragment = MemberFeedFragment()
            // Reuses an existing arguments bundle if there is one.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["person"] = person
            for ((key, value) in map) {
                // Each value must be `Serializable`, or the cast throws; the key matches the one
                // read in `onParseArguments`.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
