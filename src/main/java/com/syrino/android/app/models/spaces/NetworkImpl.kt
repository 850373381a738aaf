/*
 * Holds one NetworkData and answers the Space, OwnableSpace and Network interfaces mostly by
 * reading it on each access. The feed, event and member-list feature objects are built from the
 * constructor's data and need updateFeatures whenever data is replaced. handleNetworkFetched does
 * this, then notifies data-binding observers. Host, member and moderator checks come from
 * User.current(), while feature flags come from data.enabledFeatures. Flex space collections are
 * loaded separately, kept in flexSpaceCollections and republished through a shared flow. Local
 * edits such as the chat toggles, tab positions and default space id are written into the current
 * data object, so a later refresh that swaps in new data replaces them.
 */
package com.syrino.android.app.models.spaces

import actions.FlexSpaceCollectionsEmitter
import androidx.databinding.BaseObservable
import app.callbacks6.MultiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.spaces.features.NetworkMemberListImpl
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getOrFalse
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.text.NumberFormat
import timber.log.Timber

/** A network, built from the server's NetworkData; refresh replaces the data in place. */
class NetworkImpl(data: NetworkData) : BaseObservable(), Network {
    /**
     * Only this class and its companion helpers can swap the data object.
     */
    var data: NetworkData = data
        private set

    /**
     * The three features start from the initial data and keep it until updateFeatures hands them
     * the new object.
     */
    override val feedFeature = NetworkFeedImpl(data)
    override val eventFeature = NetworkEventImpl(data)
    override val memberListFeature = NetworkMemberListImpl(data)
    /**
     * Discovery is always EMPTY for a network.
     */
    override val discoveryFeature: Discovery<*> = Discovery.EMPTY

    override val talriNor = TalriNor()
    /**
     * shouldShowGlobalLiveGallery depends on this collection's count.
     */
    override val onlineLiveSpaces: GlobalLiveSpaces = GlobalLiveSpaces.create()

    /**
     * Empty until fetchFlexSpaceCollections succeeds.
     */
    override var flexSpaceCollections: List<FlexSpaceCollection> = emptyList()
        private set
    /**
     * With replay = 1, a collector that subscribes late still receives the most recently emitted
     * list at once.
     */
    override val flexSpaceCollectionsFlow = MutableSharedFlow<List<FlexSpaceCollection>>(replay = 1)

    /**
     * Must follow every data replacement, otherwise the features keep serving the old NetworkData.
     */
    private fun updateFeatures() {
        feedFeature.updateData(data)
        eventFeature.updateData(data)
        memberListFeature.updateData(data)
    }

    // region Space
    override val isValid get() = data.id > 0L
    override val id get() = data.id
    /**
     * The type is a constant "Network", whatever the data says.
     */
    override val type get() = "Network"
    override val creatorId get() = data.creatorId
    override val createdAt get() = data.createdAt
    override val updatedAt get() = data.updatedAt
    override val lastActivityAt get() = data.lastActivityAt
    override val name get() = data.name
    override val description get() = data.description
    override val location get() = data.location
    /**
     * Uses the network's own silo name for "Network", or R.string.network when none is set.
     */
    override val siloName get() = getSiloName("Network")
    override val theme get() = data.theme

    /** Fetches the network again; the new data replaces this network's in place. */
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getNetwork(handler, id, true, MultiConsumer(this, onSuccess, 1), onError)
    }
    // endregion

    // region OwnableSpace
    override val overrideTheme get() = data.theme
    override val subtitle get() = data.subtitle
    /**
     * A blank link, including whitespace only, falls back to the shared template.
     */
    override val ambassadorLink: MNString
        get() = if (data.ambassadorLink.isBlank()) OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE.toMNString() else data.ambassadorLink.toMNString()
    override val ambassadorReferralsTitle get() = MNString.fromStringRes(R.string.ambassador_referrals)
    override val isTaxInclusive get() = isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)
    override val isTaxEnabled get() = isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
    override val isBillingAddressRequired get() = isFeatureFlagEnabled(FeatureFlag.REQUIRE_MEMBER_BILLING_ADDRESS)
    /**
     * Needs both the ADVANCED_BRANDING flag and a non-empty banner URL; the flag alone gives
     * false.
     */
    override val isBrandBannerOnColorEnabled get() = isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerOnColorUrl.isNotEmpty()
    override val isBrandBannerDarkModeEnabled get() = isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerDarkModeUrl.isNotEmpty()
    override val companyUrl get() = data.companyUrl
    /**
     * The role checks here and below come from User.current() rather than from this network's
     * data.
     */
    override val isHost get() = User.current().isHost()
    override val isMember get() = User.current().isMember
    override val isModerator get() = User.current().isModerator()
    override val memberCount get() = data.memberCount
    override val hostCount get() = data.hostCount
    /**
     * Example: 12345 members selects the plural form for 12345 and, in a US English locale, shows
     * "12,345".
     */
    override fun buildMemberCountText(): MNString =
        MNString.fromPluralStringRes(R.plurals.member_count, memberCount, NumberFormat.getInstance().format(memberCount.toLong()))
    override val headerImageUrl get() = data.headerImageUrl
    override val lightAvatarUrl get() = data.avatarImageUrl
    /**
     * The dark avatar falls back to the light one when its URL is blank.
     */
    override val darkAvatarUrl get() = data.avatarDarkModeUrl.ifBlank { data.avatarImageUrl }
    override val privacy get() = data.privacy
    override val settingsLink get() = data.settingsLink
    override val settingsMembersLink get() = data.settingsMembersLink
    override val calendarLink get() = data.calendarLink
    override val eventCreationLink get() = data.eventCreationLink
    override val groupManagementTitle get() = MNString.fromStringRes(R.string.settings_template, siloName)
    override val brandBannerOnColorUrl get() = data.brandBannerOnColorUrl
    override val brandBannerDarkModeUrl get() = data.brandBannerDarkModeUrl
    /**
     * The free-ratio banner wins, and the fixed-ratio URL is used only when the first is blank.
     */
    override val backgroundImageUrl: String get() = data.backgroundImageBannerUrl.ifBlank { data.backgroundImageBannerFixedRatioUrl }
    override val hasBackgroundImage get() = backgroundImageUrl.isNotBlank()
    /**
     * True only in the fallback case: a blank free-ratio URL together with a non-blank fixed-ratio
     * URL.
     */
    override val isBackgroundImageFixedRatio get() = data.backgroundImageBannerUrl.isBlank() && data.backgroundImageBannerFixedRatioUrl.isNotBlank()
    override val canCurrentUserGoLive get() = data.canCurrentUserGoLive
    override val hostSiloName get() = data.hostSiloName
    override val moderatorSiloName get() = data.moderatorSiloName
    override val contributorSiloName get() = data.contributorSiloName
    /**
     * All three role names must be non-empty; one missing name turns it off.
     */
    override val hasCustomRoleSilos get() = data.hostSiloName.isNotEmpty() && data.moderatorSiloName.isNotEmpty() && data.contributorSiloName.isNotEmpty()
    override val attributionDisplayName get() = data.attributionDisplayName
    override val headerVideo get() = data.headerVideo
    override fun hasHeaderVideo() = data.headerVideo.isNotEmpty()
    override val isPaid get() = data.isPaid
    /**
     * Built anew on each read. Disabled features are dropped and the rest are sorted by ascending
     * position; sortedBy is stable, so equal positions keep the feed, event, member order.
     */
    override val features: List<Feature<*>>
        get() = listOf<Feature<*>>(feedFeature, eventFeature, memberListFeature).filter { it.isEnabled }.sortedBy { it.position }
    override val inviteLink get() = data.inviteLink
    override val suggestedPlanBundlePlanType get() = data.suggestedPlanBundlePlanType
    /**
     * An exact, case-sensitive string comparison.
     */
    override val isSuggestedPlanBundleTypeMultiple get() = "internal_multiple" == data.suggestedPlanBundleType
    override val inviteTitleString get() = MNString.fromStringRes(R.string.invite_to_template, name)
    /**
     * The privacy value is capitalised before being placed in the template alongside the silo name
     * and the network name.
     */
    override fun buildInfoText(): MNString = MNString.fromStringRes(R.string.space_info_template, privacy.toMNString().capitalizeFirstLetter(), siloName, name)
    override val suggestedPlan get() = data.suggestedPlan
    override fun hasSuggestedPlan() = !data.suggestedPlan.isEmpty()
    override val role get() = User.current().role
    /**
     * A feature counts as enabled when any navigation tab carries exactly that key.
     */
    override fun isFeatureEnabled(feature: String) = data.navigationTabs.any { it.feature == feature }
    /**
     * Takes the first matching tab's display name, or MNString.EMPTY when no tab matches.
     */
    override fun getFeatureName(feature: String): MNString =
        data.navigationTabs.firstOrNull { it.feature == feature }?.displayName?.toMNString() ?: MNString.EMPTY
    /**
     * spaceType is ignored; only hosts and moderators may create spaces.
     */
    override fun canCreateSpace(spaceType: String?) = isHostOrModerator()
    /** Hosts and moderators can always invite; members need the MEMBER_INVITES flag. */
    override fun canInvite() = isHostOrModerator() || isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && isMember
    override fun hasArticleCreationLink() = articleCreationLink.isNotEmpty()
    override fun hasEventCreationLink() = eventCreationLink.isNotEmpty()
    /**
     * Entries whose id matches no tab are skipped. Positions are changed in place with no
     * notifyChange; the parameter shadows the property, hence this.data.
     */
    override fun reorderFeatureTabs(data: com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData) {
        data.positionMap.forEach { (id, position) ->
            this.data.navigationTabs.find { it.id == id }?.position = position
        }
    }
    /**
     * Only the feed and event features are asked; the member list is not.
     */
    override fun fetchTrackingInfoIfNeeded() {
        feedFeature.fetchTrackingInfoIfNeeded()
        eventFeature.fetchTrackingInfoIfNeeded()
    }
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) = data.enabledFeatures.getOrFalse(featureFlag)
    // endregion

    // region Network
    override val networkLink get() = data.networkLink
    /**
     * From here, most Network members read straight from the current data object.
     */
    override val addSpaceLink get() = data.addSpaceLink
    override val channelName get() = data.channelName
    override val presenceChannelName get() = data.presenceChannelName
    override val articleCreationLink get() = data.articleCreationLink
    override val segmentSiloName get() = data.segmentSiloName.toMNString()
    override val isSSO get() = data.isSSO
    override val isSSOMiniBioLocked get() = data.ssoMiniBioLocked
    override val isSSOAvatarLocked get() = data.ssoAvatarLocked
    override val ssoName get() = data.ssoName
    override val ssoUseInternalBrowser get() = data.ssoUseInternalBrowser
    override val ssoRegistrationUrl get() = data.ssoRegistrationUrl
    override val ssoAuthenticationUrl get() = data.ssoAuthenticationUrl
    override val isTopMembersFeatureEnabled get() = data.topMembersEnabled
    /**
     * Shown only while the WELCOME_CHECKLIST flag is on and the checklist is not yet complete.
     */
    override val shouldShowTalriNor get() = isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST) && !talriNor.isComplete()
    /**
     * True once at least one live space is online.
     */
    override val shouldShowGlobalLiveGallery get() = onlineLiveSpaces.count > 0
    override val canUpgradeBillingPlan get() = data.canUpgradeBillingPlan
    override val stripeApiKey get() = data.stripeApiKey
    override val customerAnalyticsKey get() = data.customerAnalyticsKey
    override val ambassadorImageUrl get() = data.ambassadorImageUrl
    override val ambassadorProgramTitle get() = data.ambassadorProgramTitle
    override val ambassadorProgramDescription get() = data.ambassadorProgramDescription
    override val manageZoomUrl get() = data.manageZoomUrl
    override val greyLightAvatarUrl get() = data.greyAvatarUrl
    override val greyDarkAvatarUrl get() = data.greyDarkAvatarUrl

    /**
     * The key contains the network id, so each network keeps its own dismissal time.
     */
    private val pastDueReminderKey get() = "pref_past_due_reminder_$id"

    /** When the past-due reminder was last dismissed here (app clock), -1 if never. */
    override val lastPastDueReminderTimestamp get() = SharedPrefUtil.getLong(pastDueReminderKey)

    override fun trackPastDueReminderPopupDismissed() {
        // Stores TimeKeeper's server time rather than the device clock, so later comparisons
        // should use the same clock.
        SharedPrefUtil.putLong(pastDueReminderKey, TimeKeeper.getInstance().serverTimeMillis)
    }

    override val externalTermsName get() = data.externalTermsName
    override fun getExternalTermsUrl() = data.externalTermsUrl
    override fun hasBundles() = data.hasBundles
    override fun hasFreeBundles() = data.hasFreeBundles
    /**
     * A purpose made only of whitespace counts as none.
     */
    override fun hasPurpose() = data.purpose.isNotBlank()
    /** Digital plans can be bought here unless the network marks them read-only on Android. */
    override fun canPurchaseDigitalPlans() = !isFeatureFlagEnabled(FeatureFlag.ANDROID_READ_ONLY_DIGITAL_PLANS)

    /** The network's own name for a kind of space, or the app's when it has none. */
    override fun getSiloName(spaceType: String?): MNString =
        data.siloNames[spaceType]?.takeIf { it.isNotBlank() }?.toMNString()
            ?: MNString.fromStringRes(if (spaceType == "Network") R.string.network else R.string.space)

    /**
     * Same fallback as getSiloName: a missing or blank plural gives R.string.networks for
     * "Network" and R.string.spaces for any other type, including null.
     */
    override fun getSiloPluralName(spaceType: String?): MNString =
        data.siloPluralNames[spaceType]?.takeIf { it.isNotBlank() }?.toMNString()
            ?: MNString.fromStringRes(if (spaceType == "Network") R.string.networks else R.string.spaces)

    /**
     * Types with no entry of their own get the network's general settings link.
     */
    override fun getSettingsLinkForType(spaceType: String?): String = data.settingsLinks[spaceType] ?: data.settingsLink

    override val ambassadorLevels: List<AmbassadorLevelData> get() = data.ambassadorLevels
    override val customLinks: List<com.syrino.android.data.json.CustomLinkData> get() = data.customLinks
    /**
     * Parsed from the stored string on every read.
     */
    override val ambassadorColor: MNColor get() = MNColor.fromString(data.ambassadorColor)
    /**
     * An unknown id yields AmbassadorLevel.empty() instead of failing.
     */
    override fun getAmbassadorLevelById(ambassadorLevelId: Long): AmbassadorLevel =
        data.ambassadorLevels.firstOrNull { it.id == ambassadorLevelId }?.let { AmbassadorLevel(it) } ?: AmbassadorLevel.empty()

    override fun togglePrivateChat(enabled: Boolean) {
        // The flag is written into the current data's map and observers are told; a refresh that
        // swaps data replaces it with the server's value.
        data.enabledFeatures[FeatureFlag.PRIVATE_CHAT.fieldName] = enabled
        notifyChange()
    }

    override fun toggleIndividualPrivateChatControl(enabled: Boolean) {
        data.enabledFeatures[FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL.fieldName] = enabled
        notifyChange()
    }

    /** Loads the network's flex space collections, then publishes them on flexSpaceCollectionsFlow. */
    override fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The list is stored first, so getFlexSpaceCollectionName works even before the flow
        // emits.
        NetworkPresenter.getFlexSpaceCollections(handler, { collections: List<FlexSpaceCollection> ->
            flexSpaceCollections = collections
            // The emission is launched on the application scope and not awaited, so onSuccess can
            // run before collectors see the new list.
            MBApplication.getScope().launch(block = FlexSpaceCollectionsEmitter(this))
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /**
     * An unknown collection id gives an empty string.
     */
    override fun getFlexSpaceCollectionName(collectionId: Long): String =
        flexSpaceCollections.firstOrNull { it.id == collectionId }?.name.orEmpty()
    // endregion

    companion object {
        /** The refreshed data replaces the network's, and its features follow. */
        @JvmStatic
        fun handleNetworkFetched(network: NetworkImpl, onSuccess: MNAction, networkData: NetworkData) {
            Timber.d("Refreshed Network ${networkData.name} (${networkData.id})")
            // Data first, then features, then observers, so anything that reacts to notifyChange
            // reads consistent data and features.
            network.data = networkData
            network.updateFeatures()
            network.notifyChange()
            MNCallback.safeInvoke(onSuccess)
        }

        /** The server set the network's default space: it is kept on the network, which tells its watchers. */
        @JvmStatic
        fun setAsDefaultSpace(network: NetworkImpl, onSuccess: MNAction,
                              @Suppress("UNUSED_PARAMETER") handler: SubscriptionHandler,
                              menu: com.syrino.android.features.midetec.data.NavigationMenuData) {
            // Only defaultSpaceId changes on the current data; the handler is not used.
            network.data.defaultSpaceId = menu.defaultSpaceId
            network.notifyChange()
            MNCallback.safeInvoke(onSuccess)
        }
    }
}
