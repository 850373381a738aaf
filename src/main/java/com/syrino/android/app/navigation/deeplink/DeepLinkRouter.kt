/*
 * Routes incoming deep links to screens: each @MNDeepLink method handles one path pattern and
 * receives a DeepLinkContext that already holds the ids, string fields and query params parsed
 * from the link. A handler takes one of three routes. It shows a fragment directly, it hands a
 * navigation command to sendNavigationCommand, or it starts a fetch through NetworkPresenter,
 * OwnableSpace, ContentController or similar and finishes from that fetch's callbacks. Most
 * handlers end the link by calling signalSuccess or signalError on the context, either at once or
 * from those callbacks. Several handlers also read global state such as Network.current(),
 * User.current() and FragmentNavigator's current fragment. The constants at the top define the
 * "{name}" and "(name)" placeholder syntax used in the patterns.
 */
package com.syrino.android.app.navigation.deeplink

import app.dispatch.DeepLinkNetworkConsumer
import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Handles routing new deep links to their end destinations.
 */
@SuppressLint("WrongConstant")
@Suppress("DEPRECATION")
object DeepLinkRouter
{
    /**
     * The character that separates values in a path
     */
    const val PATH_SEPARATOR = "/"

    /**
     * ID Replacement Format Templates
     */
    const val FIELD_REQUIRED = "{%s}"
    // Template for an optional placeholder. Formatting "tab_type" gives "(tab_type)", the form
    // used by the members, invite and events patterns below, while FIELD_REQUIRED gives
    // "{tab_type}".
    const val FIELD_OPTIONAL = "(%s)"
    // The four bracket characters the two templates add, so a placeholder such as "{space_id}" or
    // "(tab_type)" can be trimmed back to its bare field name.
    val FIELD_TRIM = arrayOf('{', '}', '(', ')')

    /**
     * ID Replacement Identifiers
     */
    const val NETWORK_ID = "network_id"
    // Each name here is the text inside the braces of a pattern. It must match the pattern
    // spelling exactly, or the field will not line up with the lists built below.
    const val SPACE_ID = "space_id"
    const val COLLECTION_ID = "collection_id"
    const val BUNDLE_ID = "bundle_id"
    const val USER_ID = "user_id"
    const val POST_ID = "post_id"
    const val COMMENT_ID = "comment_id"
    const val ANNOUNCEMENT_ID = "announcement_id"
    const val NOTIFICATION_ID = "notification_id"
    // The placeholder text is "level_id", not "ambassador_level_id". The pattern of
    // launchLevelRewardDetails uses "{level_id}", and the context exposes it as ambassadorLevelId.
    const val AMBASSADOR_LEVEL_ID = "level_id"
    // Wraps every id name with FIELD_REQUIRED, giving ten entries from "{network_id}" through
    // "{level_id}", in the same order as the constants above.
    val ALL_REQUIRED_ID_FIELDS = arrayOf(
        FIELD_REQUIRED.format(NETWORK_ID),
        FIELD_REQUIRED.format(SPACE_ID),
        FIELD_REQUIRED.format(COLLECTION_ID),
        FIELD_REQUIRED.format(BUNDLE_ID),
        FIELD_REQUIRED.format(USER_ID),
        FIELD_REQUIRED.format(POST_ID),
        FIELD_REQUIRED.format(COMMENT_ID),
        FIELD_REQUIRED.format(ANNOUNCEMENT_ID),
        FIELD_REQUIRED.format(NOTIFICATION_ID),
        FIELD_REQUIRED.format(AMBASSADOR_LEVEL_ID)
    )
    // The same ten id names wrapped with FIELD_OPTIONAL, e.g. "(network_id)", kept in the same
    // order as ALL_REQUIRED_ID_FIELDS.
    val ALL_OPTIONAL_ID_FIELDS = arrayOf(
        FIELD_OPTIONAL.format(NETWORK_ID),
        FIELD_OPTIONAL.format(SPACE_ID),
        FIELD_OPTIONAL.format(COLLECTION_ID),
        FIELD_OPTIONAL.format(BUNDLE_ID),
        FIELD_OPTIONAL.format(USER_ID),
        FIELD_OPTIONAL.format(POST_ID),
        FIELD_OPTIONAL.format(COMMENT_ID),
        FIELD_OPTIONAL.format(ANNOUNCEMENT_ID),
        FIELD_OPTIONAL.format(NOTIFICATION_ID),
        FIELD_OPTIONAL.format(AMBASSADOR_LEVEL_ID)
    )

    // A pattern ending in this segment, such as the two settings routes, accepts the remaining
    // path; the handlers read it back as context.wildcardPath.
    const val WILDCARD = "*"
    // These three fields carry free text rather than ids, so they are grouped apart from the id
    // fields in the lists below.
    const val TAB_TYPE = "tab_type"
    const val POST_TYPE = "post_type"
    const val PINNED_TYPE = "pinned_type"
    // Three entries, from "{tab_type}" to "{pinned_type}".
    val ALL_REQUIRED_STRING_FIELDS = arrayOf(
        FIELD_REQUIRED.format(TAB_TYPE),
        FIELD_REQUIRED.format(POST_TYPE),
        FIELD_REQUIRED.format(PINNED_TYPE)
    )
    // Three entries, from "(tab_type)" to "(pinned_type)"; only tab_type appears in optional form
    // in the patterns of this router.
    val ALL_OPTIONAL_STRING_FIELDS = arrayOf(
        FIELD_OPTIONAL.format(TAB_TYPE),
        FIELD_OPTIONAL.format(POST_TYPE),
        FIELD_OPTIONAL.format(PINNED_TYPE)
    )

    // Array concatenation keeps order: ten required id fields followed by ten optional ones, 20
    // entries.
    val ALL_ID_FIELDS = ALL_REQUIRED_ID_FIELDS + ALL_OPTIONAL_ID_FIELDS
    // Three required plus three optional string fields, 6 entries.
    val ALL_STRING_FIELDS = ALL_REQUIRED_STRING_FIELDS + ALL_OPTIONAL_STRING_FIELDS
    // 20 id fields plus 6 string fields gives 26 entries, every placeholder spelling in both
    // bracket styles.
    val ALL_FIELDS = ALL_ID_FIELDS + ALL_STRING_FIELDS
    // Ten optional id fields plus three optional string fields, 13 entries, all in the "(name)"
    // form.
    val ALL_OPTIONAL_FIELDS = ALL_OPTIONAL_ID_FIELDS + ALL_OPTIONAL_STRING_FIELDS

    /**
     * Pagination parameters for the referred members shown when an invite is accepted
     */
    const val FIRST_PAGE_REFERRED_MEMBERS = 1
    // Passed with FIRST_PAGE_REFERRED_MEMBERS as the page and count arguments of
    // NetworkPresenter.getReferredMembers in launchInviteAccepted.
    const val REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED = 1

    /**
     * This link will route to space feed
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/feed")
    @JvmStatic
    fun launchSpaceFeed(context: DeepLinkContext)
    {
        // Inside with(context), spaceId, the token params and the signal calls all resolve on the
        // context. The referral and invite tokens are forwarded as-is and may be null.
        with(context) {
            // The command carries both callbacks, so this method returns before navigation
            // finishes; the link is resolved only when the command calls onSuccess or onError.
            sendNavigationCommand(
                NavigateToFeed(
                    spaceId,
                    referralTokenParamOrNull,
                    inviteTokenParamOrNull,
                    onSuccess = { signalSuccess() },
                    onError = { error -> signalError(error) }
                )
            )
        }
    }

    // The chat route shares its whole handling with the conversations route, so space_id is
    // treated as a conversation id here.
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/chat")
    @JvmStatic
    fun launchSpaceChat(context: DeepLinkContext)
    {
        Timber.d("Launching Space Chat for %s...", context.spaceId)
        // Delegates without changing the context, so the conversation fetch and its callbacks in
        // launchConversation decide the outcome.
        launchConversation(context)
    }

    /**
     * This link will route to the Space Hashtab
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/hashtags")
    @JvmStatic
    fun launchSpaceHashtab(context: DeepLinkContext)
    {
        with(context) {
            // Opens the space on the tab named "hashtab". The discovery and page routes send the
            // same command with "discovery" and "space_page", and launchSpace sends none.
            sendNavigationCommand(
                NavigateToSpace(
                    spaceId,
                    referralTokenParamOrNull,
                    inviteTokenParamOrNull,
                    "hashtab",
                    onSuccess = { signalSuccess() },
                    onError = { error -> signalError(error) }
                )
            )
        }
    }

    /**
     * This link will navigate to the Space About Entry of a given Space
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/about")
    @JvmStatic
    fun launchSpaceAbout(context: DeepLinkContext)
    {
        Timber.d("Launching Space About for Space %s...", context.spaceId)
        // ContentController's builder only acts when go() runs. Both handlers are set first, so
        // the context is signalled from whichever outcome the popup selection reaches.
        ContentController.selectSpaceIdForAboutPopup(context.spaceId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    /**
     * This link will navigate to the Discovery Tab of a given Space
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/discovery")
    @JvmStatic
    fun launchSpaceDiscovery(context: DeepLinkContext)
    {
        // Same command as the hashtab route, differing only in the "discovery" tab name.
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                "discovery",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    /**
     * This link navigates to the table of contents of a space.
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/content")
    @JvmStatic
    fun launchCourseContent(context: DeepLinkContext)
    {
        // The callbacks are positional here: the first is success and the second is error.
        // Swapping them would report failures as successes.
        sendNavigationCommand(
            NavigateToTableOfContents(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        )
    }

    /**
     * This link will navigate to the Space Page
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/page")
    @JvmStatic
    fun launchSpacePage(context: DeepLinkContext)
    {
        // Same command as the hashtab and discovery routes, with the "space_page" tab name.
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                "space_page",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    /**
     * This link will show the application settings.
     */
    @MNDeepLink("spaces/{network_id}/app-settings")
    @JvmStatic
    fun launchSettingsApp(context: DeepLinkContext)
    {
        Timber.d("Launching Application Settings UI")
        // The fragment is shown synchronously and nothing here can fail, so success is signalled
        // straight after.
        FragmentNavigator.showFragment(SettingsRootFragment())
        context.signalSuccess()
    }

    // Fetches referred members for the current user before showing anything; the route needs a
    // signed-in user because it reads User.current().
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/invite-accepted")
    @JvmStatic
    fun launchInviteAccepted(context: DeepLinkContext)
    {
        Timber.d("Launching Invite Accepted UI...")

        // On success the result, along with the context, goes to ArticleCreateConsumer built with
        // index 0. This method itself never calls signalSuccess, so finishing a successful link
        // rests with that consumer. Errors go straight to signalError.
        NetworkPresenter.getReferredMembers(
            FragmentNavigator.getCurrentFragment(),
            User.current().id,
            context.spaceId,
            FIRST_PAGE_REFERRED_MEMBERS,
            REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED,
            { app.dispatch.ArticleCreateConsumer(context, 0).accept(it) },
            { error -> context.signalError(error) }
        )
    }

    /**
     * This link will show the member list from a notification click
     */
    @MNDeepLink("spaces/{network_id}/notifications/{notification_id}/members")
    @JvmStatic
    fun launchMembersNotification(context: DeepLinkContext)
    {
        Timber.d("Launching Members Notification with notification %s...", context.notificationId)
        // Success is signalled as soon as the notification members fetch returns; the fetched data
        // is not used in this method.
        NetworkPresenter.getNotificationMembers(
            FragmentNavigator.getCurrentFragment(),
            context.notificationId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    /**
     * Member Routing
     */
    @MNDeepLink("spaces/{network_id}/members/{user_id}")
    @JvmStatic
    fun launchMember(context: DeepLinkContext)
    {
        Timber.d("Launching Member Profile UI for user %s...", context.userId)
        // The member data goes to DeepLinkProfileConsumer typed with MemberData and index 0. The
        // same consumer class appears with index 1 in createAndLaunchLiveBroadcast.
        NetworkPresenter.getMember(
            FragmentNavigator.getCurrentFragment(),
            context.userId,
            { app.dispatch.DeepLinkProfileConsumer<com.syrino.android.data.json.MemberData>(context, 0).accept(it) },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/members/{user_id}/events")
    @JvmStatic
    fun launchMemberEventList(context: DeepLinkContext)
    {
        Timber.d("Launching Member Event List for space %s and user %s...", context.spaceId, context.userId)
        // Only the member is fetched, and success follows the fetch. spaceId is read just for the
        // log line above.
        NetworkPresenter.getMember(
            FragmentNavigator.getCurrentFragment(),
            context.userId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    // Because tab_type is optional, this matches both ".../members" and ".../members/newest".
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/members/(tab_type)")
    @JvmStatic
    fun launchMemberList(context: DeepLinkContext)
    {
        // default to the first list type when tab type is not as expected or missing
        val memberListType = when (context.tabType)
        {
            "nearby" -> 2
            "newest" -> 3
            "all"    -> 4
            else     -> 1
        }

        // Worked cases: "newest" sends list type 3, "all" sends 4, and a missing tab or one like
        // "featured" falls through to 1.
        sendNavigationCommand(
            NavigateToMembersDirectory(
                context.spaceId,
                memberListType,
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/invite/levels/{level_id}")
    @JvmStatic
    fun launchLevelRewardDetails(context: DeepLinkContext)
    {
        Timber.d("Launching Level Reward UI...")

        // Both conditions must hold. If the network lacks the AMBASSADOR flag or the link has no
        // level id, the else branch ends the link with signalError and no argument.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) && context.hasAmbassadorLevelId)
        {
            // The level detail screen gets both the level id from the path and the network id,
            // then shows itself.
            LevelDetailFragment
                .create(
                    context.ambassadorLevelId,
                    context.networkId
                )
                .show()

            // Signalled right after show() returns, since showing the fragment has no failure
            // callback.
            context.signalSuccess()
        }
        else
        {
            Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
            context.signalError()
        }
    }

    @MNDeepLink("spaces/{network_id}/ambassador")
    @JvmStatic
    fun launchAmbassador(context: DeepLinkContext)
    {
        Timber.d("Launching Ambassador UI...")

        // The flag gate comes first, so with the flag off no query param is read at all.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR))
        {
            // Read from the query rather than the path, because this pattern has no level
            // placeholder.
            val levelId = context.getAmbassadorLevelIdParam()

            // Values below zero mean no level was given. For example, 7 opens level 7's detail,
            // while -1 falls back to the general invite screen.
            if (levelId > -1)
            {
                LevelDetailFragment
                    .create(
                        levelId,
                        context.networkId
                    )
                    .show()
            }
            else
            {
                InviteFragment().show()
            }

            // Reached on both branches of the level check, so any link with the flag on counts as
            // successful.
            context.signalSuccess()
        }
        else
        {
            Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
            context.signalError()
        }
    }

    /**
     * Plan Routing
     */
    @MNDeepLink("spaces/{network_id}/bundles/{bundle_id}")
    @JvmStatic
    fun launchPlanAbout(context: DeepLinkContext)
    {
        Timber.d("Launching Plan About UI for bundle %s...", context.bundleId)

        // The launcher only acts on go(), after both handlers are attached, in the same builder
        // style as ContentController.
        PlanAboutLauncher.forBundle(context.bundleId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    // requiresUserSession = false lets this route run before sign-in, which is what the token
    // check below relies on.
    @MNDeepLink(value = "spaces/{network_id}/external_bundles/{bundle_id}", requiresUserSession = false)
    @JvmStatic
    fun launchPlanAboutExternal(context: DeepLinkContext)
    {
        Timber.d("Launching Plan About UI for external bundle %s...", context.bundleId)

        // A stored user token for this network means the user is already a member. The link then
        // fails with a localized message instead of fetching the bundle.
        if (AppSession.hasUserToken(context.networkId))
        {
            val error = CommandError.genericClientError(
                TechDebt.resolveString(R.string.error_external_bundle_already_member)
            )
            context.signalError(error)
        }
        else
        {
            // On success the full bundle goes to DeepLinkResultConsumer3 with index 0. The error
            // callback may receive null, which is replaced by CommandError.deepLinkFailure() so
            // signalError always gets an error.
            PaymentUtils.fetchFullBundle(
                context.bundleId,
                app.dispatch.DeepLinkResultConsumer3(context, 0),
                { error -> context.signalError(error ?: CommandError.deepLinkFailure()) }
            )
        }
    }

    @MNDeepLink("spaces/{network_id}/bundles/{bundle_id}/products")
    @JvmStatic
    fun launchPlanProductList(context: DeepLinkContext)
    {
        Timber.d("Launching Plan Product List for bundle %s...", context.bundleId)

        // Unlike launchPlanAbout, this passes the network id as well. The result goes to
        // DeepLinkNetworkConsumer with index 1; launchAnnouncement uses the same class with index
        // 2.
        NetworkPresenter.getBundle(
            FragmentNavigator.getCurrentFragment(),
            context.networkId,
            context.bundleId,
            DeepLinkNetworkConsumer(context, 1),
            { error -> context.signalError(error) }
        )
    }

    /**
     * Space Routing
     */
    @MNDeepLink("spaces/{network_id}/spaces/{space_id}")
    @JvmStatic
    fun launchSpace(context: DeepLinkContext)
    {
        // No tab name is passed, so whatever default NavigateToSpace has applies; the sibling
        // routes pin a tab by name.
        sendNavigationCommand(
            NavigateToSpace(
                context.spaceId,
                context.referralTokenParamOrNull,
                context.inviteTokenParamOrNull,
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/invite/(tab_type)")
    @JvmStatic
    fun launchInvite(context: DeepLinkContext)
    {
        // The optional tab_type in the pattern lets ".../invite/<tab>" match, but this handler
        // never reads it.
        Timber.d("Launching Invite to space %s...", context.spaceId)
        ExternalServiceHelper.invite(
            context.networkId,
            context.spaceId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/share")
    @JvmStatic
    fun launchSharePrompt(context: DeepLinkContext)
    {
        Timber.d("Launching Share Card for space %s...", context.spaceId)
        // Captured once so the referral request and the share sheet use the same fragment, even if
        // the current fragment changes while the request is in flight.
        val fragment = FragmentNavigator.getCurrentFragment()

        NetworkPresenter.getReferralLink(
            fragment,
            context.spaceId,
            { data ->
                ExternalServiceHelper.share(fragment, data)
                // Signalled only after share() has been called with the referral data, never
                // before the link arrives.
                context.signalSuccess()
            },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/polls")
    @JvmStatic
    fun launchPollsList(context: DeepLinkContext)
    {
        Timber.d("Launching Questions List for space %s...", context.spaceId)

        // Opens the space feed filtered to "Content::Questions". Unlike launchSpaceFeed, the
        // referral and invite tokens are passed as null.
        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                null,
                null,
                "Content::Questions",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/questions")
    @JvmStatic
    fun launchQuestionsList(context: DeepLinkContext)
    {
        Timber.d("Redirecting to Polls List...")
        // The questions route reuses the polls handler, so both routes open the same
        // "Content::Questions" feed.
        launchPollsList(context)
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/simple_posts")
    @JvmStatic
    fun launchSimplePostsList(context: DeepLinkContext)
    {
        Timber.d("Launching Simple Posts List for space %s...", context.spaceId)

        // Same feed command as the polls route, filtered to "Content::Posts".
        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                null,
                null,
                "Content::Posts",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/articles")
    @JvmStatic
    fun launchArticlesList(context: DeepLinkContext)
    {
        Timber.d("Launching Articles List for space %s...", context.spaceId)

        // Same feed command as the polls route, filtered to "Content::Articles".
        sendNavigationCommand(
            NavigateToFeed(
                context.spaceId,
                null,
                null,
                "Content::Articles",
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/events/(tab_type)")
    @JvmStatic
    fun launchEventsList(context: DeepLinkContext)
    {
        // `when` compares exact strings. "yours" passes through unchanged, but "Past" with a
        // capital letter falls through to the default.
        val filterType = when (context.tabType)
        {
            "past"   -> "past"
            "yours"  -> "yours"
            "nearby" -> "nearby"
            // default to upcoming when tab type is not as expected or missing
            else     -> "upcoming"
        }

        sendNavigationCommand(
            NavigateToEvents(
                context.spaceId,
                filterType,
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/search")
    @JvmStatic
    fun launchSearch(context: DeepLinkContext)
    {
        // When the space id equals the network id, search opens at once over the whole network.
        // Any other space only gets refreshed, with the refresh outcome deciding the signal.
        if (context.spaceIdSameAsNetworkId())
        {
            // searchParam is optional; SearchFragment.create receives it as read, together with
            // the space id.
            val searchTermParam = context.searchParam
            SearchFragment.create(context.spaceId, searchTermParam).show()
            context.signalSuccess()
            Timber.d("Launching Search with an optional search term: ${context.searchParam}")
            // Returning here keeps the network case from also running the space refresh below.
            return
        }

        OwnableSpace.refreshSpace(
            FragmentNavigator.getCurrentFragment(),
            context.spaceId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/search/gallery")
    @JvmStatic
    fun launchSearchGallery(context: DeepLinkContext)
    {
        // The search gallery route opens discovery for the space through a navigation command
        // rather than a search screen.
        sendNavigationCommand(
            NavigateToDiscovery(
                context.spaceId,
                onSuccess = { context.signalSuccess() },
                onError = { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/posts/new")
    @JvmStatic
    fun launchNewPost(context: DeepLinkContext)
    {
        Timber.d("Launching New Post UI for space %s...", context.spaceId)

        // The fetched space gets a post composer tagged with it, where it allows posts.
        val onSpaceFetched: (OwnableSpace) -> Unit = { app.dispatch.SpaceTipHandler(context, 1).accept(it) }

        // When the space is the network itself, no fetch is needed and the composer opens at
        // once. Other spaces must refresh first, and a failed refresh becomes the link's error.
        if (context.spaceIdSameAsNetworkId())
        {
            // Network is passed where an OwnableSpace is expected, so the network takes the same
            // path a fetched space would.
            onSpaceFetched(Network.current())
            return
        }

        // Uses the main activity as the request host, unlike the routes that pass the current
        // fragment.
        OwnableSpace.refreshSpace(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> onSpaceFetched(space) },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/articles/new")
    @JvmStatic
    fun launchNewArticle(context: DeepLinkContext)
    {
        Timber.d("Launching New Article UI for space %s...", context.spaceId)

        // The lambda ignores the space it receives and only reports success, for both the network
        // shortcut and a refreshed space.
        val onSpaceFetched: (OwnableSpace) -> Unit = { context.signalSuccess() }

        if (context.spaceIdSameAsNetworkId())
        {
            onSpaceFetched(Network.current())
            return
        }

        OwnableSpace.refreshSpace(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> onSpaceFetched(space) },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/events/new")
    @JvmStatic
    fun launchNewEvent(context: DeepLinkContext)
    {
        Timber.d("Launching New Event UI for space %s...", context.spaceId)

        // Both the network shortcut and a refreshed space reach EventCreateConsumer with index 0.
        val onSpaceFetched: (OwnableSpace) -> Unit = { app.dispatch.EventCreateConsumer(context, 0).accept(it) }

        if (context.spaceIdSameAsNetworkId())
        {
            onSpaceFetched(Network.current())
            return
        }

        OwnableSpace.refreshSpace(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> onSpaceFetched(space) },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/questions/new")
    @JvmStatic
    fun launchNewQuestion(context: DeepLinkContext)
    {
        Timber.d("Launching New Question UI for space %s...", context.spaceId)

        // Both the network shortcut and a refreshed space reach DeepLinkSpaceConsumer with index
        // 1.
        val onSpaceFetchSuccess: (OwnableSpace) -> Unit = { app.dispatch.DeepLinkSpaceConsumer(context, 1).accept(it) }

        // Same network shortcut as the other "new" routes, so only spaces other than the network
        // are refreshed first.
        if (context.spaceIdSameAsNetworkId())
        {
            onSpaceFetchSuccess(Network.current())
            return
        }

        OwnableSpace.refreshSpace(
            MBApplication.getMainActivity(),
            context.spaceId,
            { space -> onSpaceFetchSuccess(space) },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}")
    @JvmStatic
    fun launchPost(context: DeepLinkContext)
    {
        Timber.d("Launching Post Detail UI for post %s...", context.postId)

        // The course is force-refreshed before the post opens. The instance index param is used
        // only together with its presence check hasInstanceIndexParam(), with String.empty() as
        // iff's other operand.
        ContentController.selectPostId(context.postId)
            .withForceRefreshCourse(true)
            .withInstanceIndex(iff(context.hasInstanceIndexParam(), context.getInstanceIndexParam(), String.empty()))
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}/children")
    @JvmStatic
    fun launchPostChildren(context: DeepLinkContext)
    {
        Timber.d("Launching Post Children UI for post %s...", context.postId)

        // Same selection as launchPost, but it scrolls to the course material and sets no instance
        // index.
        ContentController.selectPostId(context.postId)
            .withScrollToCourseMaterial()
            .withForceRefreshCourse(true)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}/comments/{comment_id}")
    @JvmStatic
    fun launchPostComment(context: DeepLinkContext)
    {
        Timber.d("Launching Post Detail UI for post %s and comment %s...", context.postId, context.commentId)
        // Same selection as launchPost, with a scroll target of the comment id from the path.
        ContentController.selectPostId(context.postId)
            .withForceRefreshCourse(true)
            .withScrollToCommentId(context.commentId)
            .withSuccessHandler { context.signalSuccess() }
            .withErrorHandler { error -> context.signalError(error) }
            .go()
    }

    // Runs without a session, so it can feed an invite into onboarding before the user is signed
    // in.
    @MNDeepLink(value = "spaces/{network_id}", requiresUserSession = false)
    @JvmStatic
    fun launchNetwork(context: DeepLinkContext)
    {
        // Runs first, whether or not onboarding is active.
        DeepLinkManager.clearDeferredLink()

        // set invite token into credentials onboarding
        if (Onboarding.isActive())
        {
            // Only touched while onboarding is active; otherwise this route just signals success.
            Onboarding.userCredentials.also {
                with(context)
                {
                    // Both branches overwrite the invite token and the payment skip flag, so
                    // values left from an earlier link cannot carry over into this sign-up.
                    if (!inviteData.isEmpty())
                    {
                        it.inviteToken = inviteData.token
                        it.skipNetworkPayment = inviteData.skipNetworkPayment
                    }
                    else
                    {
                        it.inviteToken = ""
                        it.skipNetworkPayment = false
                    }
                    // and the referral link's token, which the sign-up sends
                    it.withReferralToken(referralTokenParamOrNull.orEmpty())
                }
            }
        }

        // Signalled whether or not onboarding consumed the invite.
        context.signalSuccess()
    }

    @MNDeepLink(value = "spaces/new", requiresUserSession = false)
    @JvmStatic
    fun launchNewNetwork(context: DeepLinkContext)
    {
        Timber.d("Launching New Network Flow...")
        // Starts network creation through the onboarding navigator and reports success at once,
        // with no failure path.
        Onboarding.navigator.beginNetworkCreate()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/members/{user_id}/chat")
    @Deprecated("This schema was replaced by `spaces/{network_id}/conversations/{space_id}`")
    @JvmStatic
    fun launchChatMessage(context: DeepLinkContext)
    {
        Timber.d("Launching Chat UI with user %s...", context.userId)

        // Only fetches the member and signals success once it arrives; no chat is opened from this
        // method.
        NetworkPresenter.getMember(
            FragmentNavigator.getCurrentFragment(),
            context.userId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/conversations/{space_id}")
    @JvmStatic
    fun launchConversation(context: DeepLinkContext)
    {
        Timber.d("Launching Conversation %s...", context.spaceId)

        val fragment = FragmentNavigator.getCurrentFragment()
        // The conversation comes from Conversations.getOrFetch. On success it goes to
        // SwitchConsumer2 with index 1, which is the only place the link can succeed.
        Conversations.getOrFetch(
            fragment,
            context.spaceId,
            { app.consumers5.SwitchConsumer2(context, 1).accept(it) },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/conversations")
    @JvmStatic
    fun launchConversations(context: DeepLinkContext)
    {
        Timber.d("Launching Conversations List UI")
        // Pops back to an existing list screen instead of pushing a new one; success follows
        // immediately.
        FragmentNavigator.popToConversationListFragment()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/notifications")
    @JvmStatic
    fun launchNotifications(context: DeepLinkContext)
    {
        Timber.d("Launching Notifications UI")
        // Pops back like the conversations route, then signals success immediately.
        FragmentNavigator.popToNotificationsFragment()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/app-settings/profile")
    @JvmStatic
    fun launchAppSettingsProfileEdit(context: DeepLinkContext)
    {
        Timber.d("Launching Profile Edit from App Settings URI")
        // Shown directly, with no fetch, so success is signalled straight after.
        ProfileEditFragment.create().show()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/app-settings/notifications")
    @JvmStatic
    fun launchSettingsNotifications(context: DeepLinkContext)
    {
        Timber.d("Launching Notification Settings UI")
        // Shown directly like the root settings route, then signalled as successful.
        FragmentNavigator.showFragment(SettingsNotificationsFragment.create())
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/app-settings/purchase-summary/bundles/{bundle_id}")
    @JvmStatic
    fun launchSettingsPlanDetail(context: DeepLinkContext)
    {
        Timber.d("Launching Plan Detail Settings UI for bundle %s", context.bundleId)
        // Only a success callback is passed, so this method itself has no path to signalError.
        PaymentController.launchPlanInfo(context.bundleId, { context.signalSuccess() })
    }

    @MNDeepLink("spaces/{network_id}/app-settings/purchase-summary")
    @JvmStatic
    fun launchSettingsPurchases(context: DeepLinkContext)
    {
        Timber.d("Launching Purchase Summary Settings UI")
        // Like the plan detail route, only success is wired up here.
        PaymentController.launchPurchases { context.signalSuccess() }
    }

    @MNDeepLink("spaces/{network_id}/app-settings/subscription")
    @JvmStatic
    fun launchSettingsPurchasesLegacy(context: DeepLinkContext)
    {
        Timber.d("Redirecting legacy link to non-legacy route...")
        // The legacy subscription path shares the purchase summary handling unchanged.
        launchSettingsPurchases(context)
    }

    @MNDeepLink("spaces/{network_id}/current_user/saved_posts")
    @JvmStatic
    fun launchSavedPostsList(context: DeepLinkContext)
    {
        Timber.d("Launching Saved Posts List...")
        // Shown directly, then signalled as successful.
        SavedPostsFragment.create().show()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/sections/{pinned_type}")
    @JvmStatic
    fun launchPinnedItemsList(context: DeepLinkContext)
    {
        // pinned_type is a required string field. It decides below between the welcome screen and
        // a pinned feed.
        Timber.d("Launching Pinned Items List (%s) for space %s...", context.pinnedType, context.spaceId)

        // when the space is the network itself, show the pinned items or checklist immediately
        if (context.spaceIdSameAsNetworkId())
        {
            when
            {
                // The `when` yields a fragment: TalriNorFragment when pinnedTypeAsWelcome() holds,
                // otherwise a pinned feed for the network with the raw pinned type. Whichever is
                // chosen is then shown.
                context.pinnedTypeAsWelcome() -> TalriNorFragment.create()
                else                          -> PinnedFeedFragment.create(Network.current(), context.pinnedType)
            }.show()

            context.signalSuccess()
        }
        else
        {
            // Spaces other than the network are only refreshed; the refresh result decides the
            // signal.
            val fragment = FragmentNavigator.getCurrentFragment()

            OwnableSpace.refreshSpace(
                fragment,
                context.spaceId,
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        }
    }

    @MNDeepLink("spaces/{network_id}/live_spaces/{space_id}")
    @JvmStatic
    fun launchLiveBroadcast(context: DeepLinkContext)
    {
        Timber.d("Launching Live Broadcast for space ${context.spaceId}")

        // Guards an absent space id before any request, ending the link with signalError and no
        // argument.
        if (!context.hasSpaceId)
        {
            context.signalError()
            return
        }

        // forceFetch is used for the live space, with the result passed to MultiplexConsumer with
        // index 0.
        LiveSpace.forceFetch(
            FragmentNavigator.getCurrentFragment(),
            context.spaceId,
            app.dispatch.MultiplexConsumer(context, 0),
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/live_spaces/new")
    @JvmStatic
    fun createAndLaunchLiveBroadcast(context: DeepLinkContext)
    {
        // Three cases apply. When the space is the network, the link pops to the global feed, or
        // to the network root if that is not possible. Any other present space id is refreshed. No
        // space id at all is an error.
        if (context.spaceIdSameAsNetworkId())
        {
            Timber.d("Space ID is the same as Network ID. Popping to Global Feed if possible (otherwise, popping to Network Root) and creating Broadcast...")

            sendNavigationCommand(
                PopToGlobalFeed(
                    fallbackToNetworkRoot = true,
                    onSuccess = { context.signalSuccess() },
                    onError = { error -> context.signalError(error) }
                )
            )
        }
        else if (context.hasSpaceId)
        {
            Timber.d("Fetching Space ${context.spaceId}...")

            // The two nulls are passed as-is to refresh. The refreshed space goes to
            // DeepLinkProfileConsumer with index 1.
            OwnableSpace.refresh(
                FragmentNavigator.getCurrentFragment(),
                context.spaceId,
                null,
                null,
                app.dispatch.DeepLinkProfileConsumer(context, 1),
                { error -> context.signalError(error) }
            )
        }
        else
        {
            context.signalError()
        }
    }

    // The only pattern here without a network segment, so it needs no network id to run.
    @MNDeepLink("app-already-downloaded")
    @JvmStatic
    fun launchAppAlreadyDownloadedPopup(context: DeepLinkContext)
    {
        Timber.d("Launching 'App Already Downloaded' dialog...")
        // Shows the dialog and signals success immediately, with no failure path.
        DialogUtil.showAppAlreadyDownloadedDialog()
        context.signalSuccess()
    }

    @MNDeepLink("spaces/{network_id}/announcements/{announcement_id}")
    @JvmStatic
    fun launchAnnouncement(context: DeepLinkContext)
    {
        Timber.d("Launching Announcement UI for announcement %s...", context.announcementId)
        // Announcement data goes to DeepLinkNetworkConsumer with index 2; the same class serves
        // launchPlanProductList with index 1.
        NetworkPresenter.getAnnouncement(
            FragmentNavigator.getCurrentFragment(),
            context.announcementId,
            DeepLinkNetworkConsumer(context, 2),
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/collections/{collection_id}")
    @JvmStatic
    fun launchFlexSpaceCollection(context: DeepLinkContext)
    {
        // Only the collection id is used. Network_id is matched by the pattern but not passed on.
        sendNavigationCommand(
            NavigateToFlexSpaceCollection(
                context.collectionId,
                { context.signalSuccess() },
                { error -> context.signalError(error) }
            )
        )
    }

    @MNDeepLink("spaces/{network_id}/spaces/{space_id}/settings/*")
    @JvmStatic
    fun launchSettingsSpace(context: DeepLinkContext)
    {
        // Here the wildcard path only changes the log line; the handler itself just refreshes the
        // space.
        if (context.wildcardPath.isNotEmpty())
        {
            Timber.d("Launching Space (%s) Settings Path: %s", context.spaceId, context.wildcardPath)
        }
        else
        {
            Timber.d("Launching Space Settings for space %s", context.spaceId)
        }

        OwnableSpace.refreshSpace(
            FragmentNavigator.getCurrentFragment(),
            context.spaceId,
            { context.signalSuccess() },
            { error -> context.signalError(error) }
        )
    }

    @MNDeepLink("spaces/{network_id}/settings/*")
    @JvmStatic
    fun launchSettingsNetwork(context: DeepLinkContext)
    {
        // wildcardPath may be empty for a bare ".../settings/" link, which only changes the log
        // text.
        if (context.wildcardPath.isNotEmpty())
        {
            Timber.d("Launching Network Settings Path: %s", context.wildcardPath)
        }
        else
        {
            Timber.d("Launching Network Settings")
        }

        // The wildcard path is passed on unchanged as the settings path. The error callback takes
        // no argument, so it is mapped to CommandError.genericError().
        WebUiNavigator.inNetwork()
            .settingsPath(context.wildcardPath)
            .show(
                { context.signalSuccess() },
                { -> context.signalError(CommandError.genericError()) }
            )
    }

    @MNDeepLink("spaces/{network_id}/posts/{post_id}/edit")
    @JvmStatic
    fun launchEditArticle(context: DeepLinkContext)
    {
        Timber.d("Launching Edit Article UI for post ${context.postId}...")

        // Typed as OwnableSpace so canCreate and WebUiNavigator.inSpace see it as a space; the
        // edit always runs in the current network, not a space from the link.
        val network: OwnableSpace = Network.current()
        // When the network does not allow creating articles, the link is still reported as
        // successful, but no editor is opened.
        if (!network.canCreate("article"))
        {
            context.signalSuccess()
            return
        }

        // Opens the editor for the post from the path. show() takes no callbacks, so success is
        // signalled right after it returns.
        WebUiNavigator.inSpace(network)
            .editArticle(context.postId)
            .show()

        context.signalSuccess()
    }
}
