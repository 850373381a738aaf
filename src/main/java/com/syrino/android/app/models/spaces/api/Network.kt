/*
 * Describes a community network: its links, single sign-on settings, feature flags, billing,
 * ambassador and flex space collection data. Default methods derive web page URLs from
 * networkLink, fetch live spaces, and keep the last-viewed time in shared preferences. The EMPTY
 * object fills every member with an empty, false or zero value and takes the remaining space
 * members from OwnableSpace.EMPTY. The companion reads the current and intermediate networks from
 * AppSession and wraps NetworkData in NetworkImpl. lastViewedMillis and markAsViewed build the
 * same preference key, LAST_VIEWED_KEY_PREFIX followed by the network id, so one reads what the
 * other writes.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The community the user is in (current) or signing into (intermediate): the top-level space, with
 * its settings, sign-on, billing and flex space collections.
 */
interface Network : OwnableSpace
{
    // Base URL that every edit and settings link builder below extends. A trailing slash is
    // trimmed before the path is added, so the result never has a doubled slash.
    val networkLink: String
    /** The web page that adds a space to the network. */
    val addSpaceLink: String
    val channelName: String
    val presenceChannelName: String
    val articleCreationLink: String
    val segmentSiloName: MNString

    val isSSO: Boolean
    val isSSOMiniBioLocked: Boolean
    val isSSOAvatarLocked: Boolean
    val ssoName: String
    val ssoUseInternalBrowser: Boolean
    val ssoRegistrationUrl: String
    val ssoAuthenticationUrl: String
    // A blank or whitespace-only URL counts as absent, so EMPTY, whose URL is an empty string,
    // answers false.
    fun hasSSORegistrationUrl(): Boolean = ssoRegistrationUrl.isNotBlank()

    val isTopMembersFeatureEnabled: Boolean
    val shouldShowTalriNor: Boolean
    val shouldShowGlobalLiveGallery: Boolean
    val canUpgradeBillingPlan: Boolean
    val stripeApiKey: String
    /** The network's live spaces broadcasting now (the global live gallery). */
    fun fetchLiveSpaces(handler: com.syrino.android.presenters.utils.SubscriptionHandler?,
                        successConsumer: (List<LiveSpace>) -> Unit,
                        errorConsumer: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>) =
        com.syrino.android.app.network.NetworkPresenter.getNetworkLiveSpaces(handler, id,
            com.syrino.android.app.callbacks.MNConsumer<List<com.syrino.android.features.live.data.LiveSpaceData>> { list ->
                successConsumer(list.map { LiveSpace.getOrCreate(it) })
            }, errorConsumer)

    /** The ambassador program's medal image, title and description (the invite screens). */
    val ambassadorImageUrl: String
    val ambassadorProgramTitle: String
    val ambassadorProgramDescription: String

    // Web pages of the network's site that edit or configure content (opened in the in-app web view).
    fun getArticleEditLink(articleId: Long): String = "${networkLink.trimEnd('/')}/posts/$articleId/edit"
    // Example: networkLink "n/" and postId 42 give "n/course_works/42/edit", because trimEnd drops
    // the slash before "/course_works" is added.
    fun getCourseWorkEditLink(postId: Long): String = "${networkLink.trimEnd('/')}/course_works/$postId/edit"
    fun getEventEditLink(eventId: Long): String = "${networkLink.trimEnd('/')}/events/$eventId/edit"
    // Builds on the single-argument form and adds the instance as a query parameter. Example:
    // eventId 7 and instanceIndex "3" give ".../events/7/edit?instance=3". The index is inserted
    // as given, with no encoding.
    fun getEventEditLink(eventId: Long, instanceIndex: String): String = "${getEventEditLink(eventId)}?instance=$instanceIndex"
    fun getEventSettingsLink(eventId: Long): String = "${networkLink.trimEnd('/')}/events/$eventId/settings"
    // Unlike the edit link, this puts the instance index in the path, not in the query.
    fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String): String =
        "${networkLink.trimEnd('/')}/events/$eventId/instances/$instanceIndex/settings"
    // Takes no arguments; the result depends only on networkLink.
    fun getBillingUpgradeLink(): String = "${networkLink.trimEnd('/')}/settings/billing/upgrade"

    /** The network's own Google Analytics property, when it has one. */
    val customerAnalyticsKey: String
    // A blank key is treated as no analytics property.
    fun hasCustomerAnalyticsKey(): Boolean = customerAnalyticsKey.isNotBlank()
    val manageZoomUrl: String
    val greyLightAvatarUrl: String
    val greyDarkAvatarUrl: String

    val lastPastDueReminderTimestamp: Long
    fun trackPastDueReminderPopupDismissed()

    val externalTermsName: String
    fun getExternalTermsUrl(): String
    // Calls getExternalTermsUrl on every check; a blank URL means there are no external terms.
    fun hasExternalTerms(): Boolean = getExternalTermsUrl().isNotBlank()

    fun hasBundles(): Boolean
    fun hasFreeBundles(): Boolean
    fun hasPurpose(): Boolean
    fun canPurchaseDigitalPlans(): Boolean

    /** The network's own name for a space of this type ("FlexSpace", "Network", ...). */
    fun getSiloName(spaceType: String?): MNString
    fun getSiloPluralName(spaceType: String?): MNString
    // The space type may be null; EMPTY returns an empty link for any type.
    fun getSettingsLinkForType(spaceType: String?): String
    /** The network's invite pages on the web (AppNavigator.to(inviteFromWeb().main())). */
    fun inviteFromWeb(): com.syrino.android.app.navigation.AppNavigator.WebInvite =
        com.syrino.android.app.navigation.AppNavigator.WebInvite(this)

    val ambassadorLevels: List<AmbassadorLevelData>
    /** The network's own links shown in the navigation drawer. */
    val customLinks: List<com.syrino.android.data.json.CustomLinkData>
    val ambassadorColor: MNColor
    // EMPTY answers AmbassadorLevel.empty() for every id.
    fun getAmbassadorLevelById(ambassadorLevelId: Long): AmbassadorLevel

    // Narrowed to NetworkEventImpl so callers can reach its extra members, such as enableFeature,
    // without a cast.
    override val eventFeature: NetworkEventImpl
    val talriNor: TalriNor

    fun togglePrivateChat(enabled: Boolean)
    fun toggleIndividualPrivateChatControl(enabled: Boolean)
    val onlineLiveSpaces: GlobalLiveSpaces

    val flexSpaceCollections: List<FlexSpaceCollection>
    val flexSpaceCollectionsFlow: MutableSharedFlow<List<FlexSpaceCollection>>
    // Results arrive only through the callbacks. EMPTY always calls onError and never calls
    // onSuccess.
    fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun getFlexSpaceCollectionName(collectionId: Long): String

    /** When the user last viewed this network (server time, ms; 0 = never), kept on the device. */
    val lastViewedMillis: Long
        get() = com.syrino.android.models.utils.SharedPrefUtil.getLong(LAST_VIEWED_KEY_PREFIX + id, 0L)

    /** Records that the user is viewing this network now (the main screen calls it after a short stay). */
    fun markAsViewed(@Suppress("UNUSED_PARAMETER") handler: SubscriptionHandler?)
    {
        // When isValid is false, nothing is stored, so lastViewedMillis keeps returning its
        // previous value or 0.
        if (!isValid) return
        // Stores server time from TimeKeeper rather than the device clock, under the same
        // prefix-plus-id key the lastViewedMillis getter reads.
        com.syrino.android.models.utils.SharedPrefUtil.putLong(
            LAST_VIEWED_KEY_PREFIX + id,
            com.syrino.android.app.time.TimeKeeper.getInstance().serverTimeMillis
        )
    }

    /** Stands in when no network is known; every flag is off and every link empty. */
    object EMPTY : Network, OwnableSpace by OwnableSpace.EMPTY
    {
        override val networkLink = String.empty()
        override val addSpaceLink = String.empty()
        override val channelName = String.empty()
        override val presenceChannelName = String.empty()
        override fun togglePrivateChat(enabled: Boolean) {}
        override fun toggleIndividualPrivateChatControl(enabled: Boolean) {}
        override val articleCreationLink = String.empty()
        override val segmentSiloName = MNString.EMPTY
        override val isSSO = false
        override val isSSOMiniBioLocked = false
        override val isSSOAvatarLocked = false
        override val ssoName = String.empty()
        override val ssoUseInternalBrowser = false
        override val ssoRegistrationUrl = String.empty()
        override val ssoAuthenticationUrl = String.empty()
        override val isTopMembersFeatureEnabled = false
        override val shouldShowTalriNor = false
        override val shouldShowGlobalLiveGallery = false
        override val canUpgradeBillingPlan = false
        override val stripeApiKey = String.empty()
        override val customerAnalyticsKey = String.empty()
        override val ambassadorImageUrl = String.empty()
        override val ambassadorProgramTitle = String.empty()
        override val ambassadorProgramDescription = String.empty()
        override val manageZoomUrl = String.empty()
        override val greyLightAvatarUrl = String.empty()
        override val greyDarkAvatarUrl = String.empty()
        override val lastPastDueReminderTimestamp = 0L
        override fun trackPastDueReminderPopupDismissed() {}
        override val externalTermsName = String.empty()
        override fun getExternalTermsUrl() = String.empty()
        override fun hasBundles() = false
        override fun hasFreeBundles() = false
        override fun hasPurpose() = false
        override fun canPurchaseDigitalPlans() = false
        override fun getSiloName(spaceType: String?) = MNString.EMPTY
        override fun getSiloPluralName(spaceType: String?) = MNString.EMPTY
        override fun getSettingsLinkForType(spaceType: String?) = String.empty()
        override val ambassadorLevels = emptyList<AmbassadorLevelData>()
        override val customLinks = emptyList<com.syrino.android.data.json.CustomLinkData>()
        override val ambassadorColor = MNColor.EMPTY
        override fun getAmbassadorLevelById(ambassadorLevelId: Long) = AmbassadorLevel.empty()
        // Created lazily from a blank NetworkData, so the object is built only on first access.
        // talriNor and onlineLiveSpaces below are lazy in the same way.
        override val eventFeature by lazy { NetworkEventImpl(NetworkData()) }
        override val talriNor by lazy { TalriNor() }
        override val onlineLiveSpaces by lazy { GlobalLiveSpaces.create() }
        override val flexSpaceCollections = emptyList<FlexSpaceCollection>()
        // With replay = 1, a collector that subscribes late still receives the most recently
        // emitted list, if any.
        override val flexSpaceCollectionsFlow = MutableSharedFlow<List<FlexSpaceCollection>>(replay = 1)
        override fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            // Reports a generic CommandError, so callers handle a missing network through their
            // normal error path.
            onError.accept(CommandError.genericError())
        }
        override fun getFlexSpaceCollectionName(collectionId: Long) = String.empty()
    }

    companion object
    {
        // Shared by the lastViewedMillis getter and markAsViewed. If it changes, values stored
        // under the old keys are no longer read.
        const val LAST_VIEWED_KEY_PREFIX = "Key::network_last_viewed_"

        /** The network the session is in; EMPTY when signed out. */
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        /**
         * The network being signed into. With orCurrent, the current network stands in when there
         * is none, so screens shared by both flows read the network in focus.
         */
        @JvmStatic
        @JvmOverloads
        fun intermediate(orCurrent: Boolean = false): Network =
            if (!AppSession.hasIntermediateNetwork() && orCurrent) AppSession.currentNetwork else AppSession.intermediateNetwork

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentNetwork()

        @JvmStatic
        fun hasIntermediate(): Boolean = AppSession.hasIntermediateNetwork()

        // Checks hasCurrent first, so no id matches while the session has no current network.
        @JvmStatic
        fun isCurrent(networkId: Long): Boolean = hasCurrent() && current().id == networkId

        // Compares ids only, so two different Network instances with the same id both count as
        // current.
        @JvmStatic
        fun isCurrent(network: Network): Boolean = isCurrent(network.id)

        // Builds a new NetworkImpl on each call; nothing is cached here.
        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)
    }
}
