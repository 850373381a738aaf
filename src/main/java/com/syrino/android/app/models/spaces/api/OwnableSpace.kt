/*
 * Defines the read-only, current-user-relative view of a space, together with a null object and a
 * cache-backed repository for it. The interface supplies role, permission and display values.
 * Several members come with default bodies built from the role flags or the privacy string, and
 * implementations may override them. EMPTY stands in wherever no ownable space is cached, so
 * callers of get always receive a non-null object. The companion first looks up the Spaces cache
 * and casts the entry to OwnableSpace. A valid cached space is refreshed in place; otherwise the
 * space is loaded through Space.refresh and the result is cast before the success callback runs.
 */
package com.syrino.android.app.models.spaces.api

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.empty
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Provides methods for defaulting and/or permissioning all space data, relative to the current user */
interface OwnableSpace : Space, FeatureFlagContainer
{
    // Null-object implementation. Every Space member it does not override is delegated to
    // Space.EMPTY. Every ownable member is answered from the fixed private defaults below, and
    // each default value is created once when the object is initialised.
    object EMPTY : OwnableSpace, Space by Space.EMPTY
    {
        // All boolean defaults are false, so every permission, role and display toggle on EMPTY
        // denies or hides.
        private val defaultCanCurrentUserGoLive = false
        private val defaultHasBackgroundImage = false
        private val defaultHasCustomRoleSilos = false
        private val defaultIsBackgroundImageFixedRatio = false
        private val defaultIsBrandBannerDarkModeEnabled = false
        private val defaultIsBrandBannerOnColorEnabled = false
        private val defaultIsHost = false
        private val defaultIsMember = false
        private val defaultIsModerator = false
        private val defaultIsSuggestedPlanBundleTypeMultiple = false
        private val defaultOverrideTheme: ThemeData = ThemeData()
        // Each feature getter returns the EMPTY instance of its own feature type, never null, so
        // callers can read EMPTY's features without null checks.
        private val defaultFeedFeature: Feed<*> = Feed.EMPTY
        private val defaultEventFeature: Event<*> = Event.EMPTY
        private val defaultDiscoveryFeature: Discovery<*> = Discovery.EMPTY
        private val defaultMemberListFeature: MemberList<*> = MemberList.EMPTY
        private val defaultSubtitle: String = String.empty()
        private val defaultCompanyUrl: String = String.empty()
        private val defaultAmbassadorLink: MNString = MNString.EMPTY
        // Chains back to defaultAmbassadorLink, which is MNString.EMPTY. The group-management and
        // invite titles chain through this value too, so all four MNString defaults are the same
        // instance.
        private val defaultAmbassadorReferralsTitle = defaultAmbassadorLink
        // Both counts default to -1 rather than 0, so a caller that compares a count with zero
        // sees a negative value for EMPTY.
        private val defaultMemberCount: Int = -1
        private val defaultHostCount: Int = -1
        private val defaultHeaderImageUrl: String = String.empty()
        private val defaultLightAvatarUrl: String = String.empty()
        private val defaultDarkAvatarUrl: String = String.empty()
        private val defaultPrivacy: String = String.empty()
        private val defaultSettingsLink: String = String.empty()
        private val defaultSettingsMembersLink: String = String.empty()
        private val defaultCalendarLink: String = String.empty()
        private val defaultEventCreationLink: String = String.empty()
        private val defaultGroupManagementTitle = defaultAmbassadorReferralsTitle
        private val defaultBrandBannerOnColorUrl: String = String.empty()
        private val defaultBrandBannerDarkModeUrl: String = String.empty()
        private val defaultBackgroundImageUrl: String = String.empty()
        private val defaultHostSiloName: String = String.empty()
        private val defaultModeratorSiloName: String = String.empty()
        private val defaultContributorSiloName: String = String.empty()
        private val defaultAttributionDisplayName: String = String.empty()
        private val defaultHeaderVideo = HeaderVideoData()
        private val defaultFeatures: List<Feature<*>> = emptyList()
        private val defaultInviteLink: String = String.empty()
        private val defaultInviteTitleString = defaultGroupManagementTitle
        private val defaultSuggestedPlanBundlePlanType: String = String.empty()
        private val defaultSuggestedPlan = PlanData()

        /** True if set to moderator for the space  */
        override val isModerator: Boolean get() = defaultIsModerator

        // With isHost, isMember and isModerator all false, the interface defaults allowCompose,
        // canCreate, canCreateAny and isHostOrModerator all return false for EMPTY.
        override val isHost: Boolean get() = defaultIsHost
        override val isMember: Boolean get() = defaultIsMember
        override val hostSiloName: String get() = defaultHostSiloName
        override val moderatorSiloName: String get() = defaultModeratorSiloName
        override val contributorSiloName: String get() = defaultContributorSiloName
        override val hasCustomRoleSilos: Boolean get() = defaultHasCustomRoleSilos

        // The same ThemeData instance is returned on every read, because it is built once as a
        // private default.
        override val overrideTheme: ThemeData get() = defaultOverrideTheme
        override val feedFeature: Feed<*> get() = defaultFeedFeature
        override val eventFeature: Event<*> get() = defaultEventFeature
        override val discoveryFeature: Discovery<*> get() = defaultDiscoveryFeature
        override val memberListFeature: MemberList<*> get() = defaultMemberListFeature
        override val subtitle: String get() = defaultSubtitle
        override val companyUrl: String get() = defaultCompanyUrl
        override val ambassadorLink: MNString get() = defaultAmbassadorLink
        override val ambassadorReferralsTitle: MNString get() = defaultAmbassadorReferralsTitle
        override val memberCount: Int get() = defaultMemberCount
        override val hostCount: Int get() = defaultHostCount
        override val headerImageUrl: String get() = defaultHeaderImageUrl
        override val lightAvatarUrl: String get() = defaultLightAvatarUrl
        override val darkAvatarUrl: String get() = defaultDarkAvatarUrl
        override val privacy: String get() = defaultPrivacy
        override val settingsLink: String get() = defaultSettingsLink
        override val settingsMembersLink: String get() = defaultSettingsMembersLink
        override val calendarLink: String get() = defaultCalendarLink
        override val eventCreationLink: String get() = defaultEventCreationLink
        override val isBackgroundImageFixedRatio: Boolean get() = defaultIsBackgroundImageFixedRatio
        override val canCurrentUserGoLive: Boolean get() = defaultCanCurrentUserGoLive
        override val isBrandBannerOnColorEnabled: Boolean get() = defaultIsBrandBannerOnColorEnabled
        override val isBrandBannerDarkModeEnabled: Boolean get() = defaultIsBrandBannerDarkModeEnabled
        override val groupManagementTitle: MNString get() = defaultGroupManagementTitle
        override val brandBannerOnColorUrl: String get() = defaultBrandBannerOnColorUrl
        override val brandBannerDarkModeUrl: String get() = defaultBrandBannerDarkModeUrl
        override val backgroundImageUrl: String get() = defaultBackgroundImageUrl
        override val hasBackgroundImage: Boolean get() = defaultHasBackgroundImage
        override val attributionDisplayName: String get() = defaultAttributionDisplayName
        override val headerVideo: HeaderVideoData get() = defaultHeaderVideo
        // An empty list, so code that iterates features does nothing for EMPTY.
        override val features: List<Feature<*>> get() = defaultFeatures
        override val inviteLink: String get() = defaultInviteLink
        override val suggestedPlanBundlePlanType: String get() = defaultSuggestedPlanBundlePlanType
        override val isSuggestedPlanBundleTypeMultiple: Boolean get() = defaultIsSuggestedPlanBundleTypeMultiple
        override val inviteTitleString: MNString get() = defaultInviteTitleString
        // Both text builders return MNString.EMPTY instead of building anything from the counts or
        // the subtitle.
        override fun buildInfoText(): MNString = MNString.EMPTY
        override fun buildMemberCountText(): MNString = MNString.EMPTY
        override val suggestedPlan: PlanData get() = defaultSuggestedPlan

        // Returns false for every spaceType, including null.
        override fun canCreateSpace(spaceType: String?): Boolean = false
        override fun canInvite(): Boolean = false
        override fun hasArticleCreationLink(): Boolean = false
        override fun hasSuggestedPlan(): Boolean = false
        override fun hasHeaderVideo(): Boolean = false
        // A no-op, so reordering leaves features as the empty list. fetchTrackingInfoIfNeeded
        // below is a no-op as well.
        override fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData) {}
        override fun hasEventCreationLink(): Boolean = false
        override fun fetchTrackingInfoIfNeeded() {}
        // Every feature flag reads as disabled on EMPTY.
        override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = false
    }


    // region Feature Wrapper Access
    /** Relative data getters */
    val isBackgroundImageFixedRatio: Boolean
    // Abstract members without a default body must be supplied by each implementation; the members
    // that have a getter or body here can be left as they are.
    val canCurrentUserGoLive: Boolean
    // Redeclared from Space, where it is also a member, so implementations supply theme as part of
    // the ownable contract alongside overrideTheme.
    override val theme: ThemeData
    val overrideTheme: ThemeData
    val feedFeature: Feed<*>
    val eventFeature: Event<*>
    val discoveryFeature: Discovery<*>
    val memberListFeature: MemberList<*>
    val subtitle: String
    val ambassadorLink: MNString
    val ambassadorReferralsTitle: MNString
    // The tax, paid and billing-address flags default to false, so an implementation that does not
    // override them reports a free space without tax or billing requirements.
    val isTaxInclusive: Boolean get() = false
    val isTaxEnabled: Boolean get() = false
    val isBrandBannerOnColorEnabled: Boolean
    val isBrandBannerDarkModeEnabled: Boolean
    val companyUrl: String
    val isHost: Boolean
    val isMember: Boolean
    val isModerator: Boolean
    val memberCount: Int
    val hostCount: Int
    fun buildMemberCountText(): MNString
    val headerImageUrl: String
    val lightAvatarUrl: String
    val darkAvatarUrl: String
    val privacy: String
    // Checks two values, so a SECRET space reports both isPrivate and isSecret as true, while
    // isPublic matches only PUBLIC. A privacy value equal to none of the three constants makes all
    // three flags false.
    val isPrivate: Boolean get() = privacy == Privacy.PRIVATE || privacy == Privacy.SECRET
    val isPublic: Boolean get() = privacy == Privacy.PUBLIC
    val isSecret: Boolean get() = privacy == Privacy.SECRET
    val settingsLink: String
    val settingsMembersLink: String
    val calendarLink: String
    val eventCreationLink: String
    val groupManagementTitle: MNString
    val brandBannerOnColorUrl: String
    val brandBannerDarkModeUrl: String
    val backgroundImageUrl: String
    val hasBackgroundImage: Boolean
    val hostSiloName: String
    val moderatorSiloName: String
    val contributorSiloName: String
    val hasCustomRoleSilos: Boolean
    val attributionDisplayName: String
    val headerVideo: HeaderVideoData
    val isPaid: Boolean get() = false
    val features: List<Feature<*>>
    val inviteLink: String
    val suggestedPlanBundlePlanType: String
    val isSuggestedPlanBundleTypeMultiple: Boolean
    val inviteTitleString: MNString
    fun buildInfoText(): MNString
    val suggestedPlan: PlanData
    val isBillingAddressRequired: Boolean get() = false
    // Defaults to an empty string unless an implementation overrides it.
    val role: String get() = String.empty()

    // Every feature reads as disabled and unnamed unless an implementation overrides these two.
    fun isFeatureEnabled(feature: String): Boolean = false
    fun getFeatureName(feature: String): MNString = MNString.EMPTY
    // endregion


    // region Ownable Actions
    fun allowCompose(): Boolean = isMember
    // Native compose is allowed whenever compose is, and compose by default depends only on
    // membership.
    fun allowNativeCompose(): Boolean = allowCompose()
    // A null postType always returns false. A non-null postType is otherwise ignored by the
    // default, so any type is allowed for a member.
    fun canCreate(postType: String?): Boolean = postType != null && allowCompose()
    // Stops at the first allowed type. With no arguments it returns false, because any on an empty
    // array is false. For a member, canCreateAny("a", null-free "b") returns true at "a".
    fun canCreateAny(vararg postTypes: String): Boolean = postTypes.any { canCreate(it) }
    fun canCreateSpace(spaceType: String?): Boolean
    fun canInvite(): Boolean
    fun hasArticleCreationLink(): Boolean
    fun hasEventCreationLink(): Boolean
    fun hasSuggestedPlan(): Boolean
    // True when either role flag is set. It reads the two properties, so an override of isHost or
    // isModerator changes its result.
    fun isHostOrModerator(): Boolean = isHost || isModerator
    // Forwards to the full overload with a no-op dismiss consumer and a null scrollToBottom.
    fun showSpaceAbout(onSuccess: MNAction, onError: MNConsumer<CommandError?>) = showSpaceAbout(onSuccess, onError, MNConsumer<Intent?> { }, null)
    // The default body is empty, so unless an implementation overrides it, none of onSuccess,
    // onError or onDismiss is ever called.
    fun showSpaceAbout(onSuccess: MNAction?, onError: MNConsumer<CommandError?>, onDismiss: MNConsumer<Intent?>, scrollToBottom: Boolean?) {}
    fun hasHeaderVideo(): Boolean
    fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData)
    fun fetchTrackingInfoIfNeeded()
    // endregion


    // region Repository
    companion object : SpaceRepository<OwnableSpace>
    {
        /** Returns the cached ownable space if present, otherwise refreshes it */
        @JvmStatic
        override fun getOrFetch(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?, onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>)
        {
            (Spaces.get(spaceId) as? OwnableSpace)
                ?.also { onSuccess.accept(it) }
                ?: refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        /** The space, cached or fetched (no invite/referral token). */
        @JvmStatic
        fun fetchSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>) =
            getOrFetch(handler, spaceId, null, null, onSuccess, onError)

        // Unlike fetchSpace, this skips the plain cache hit in getOrFetch and always goes to
        // refresh, with no invite or referral token.
        @JvmStatic
        fun refreshSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>) =
            refresh(handler, spaceId, null, null, onSuccess, onError)

        /** Refreshes the local ownable space if it is valid, otherwise refreshes it through [Space] */
        @JvmStatic
        override fun refresh(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?, onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>)
        {
            get(spaceId)
                .takeIf { it.isValid }
                ?.also {
                    // get never returns null, so the Space.refresh fallback runs only when takeIf
                    // rejects the cached object as not valid. In the in-place branch the tokens
                    // are not passed on, and onSuccess receives the same instance that was
                    // refreshed. In the fallback branch, a loaded space that is not an
                    // OwnableSpace is reported through onError as CommandError.genericError(), so
                    // exactly one of the two callbacks runs.
                    it.refresh(
                        handler = handler,
                        onSuccess = MNAction { onSuccess.accept(it) },
                        onError = onError)
                }
                ?: Space.refresh(
                    handler = handler,
                    spaceId = spaceId,
                    inviteToken = inviteToken,
                    referralToken = referralToken,
                    onSuccess = MNConsumer { space ->
                        (space as? OwnableSpace)?.let { onSuccess.accept(it) } ?: onError.accept(CommandError.genericError())
                    },
                    onError = onError)
        }

        /** Returns the cached ownable space, or [EMPTY] if there is none */
        @JvmStatic
        override fun get(spaceId: Long): OwnableSpace =
            Spaces.get(spaceId) as? OwnableSpace
                ?: OwnableSpace.EMPTY


        /** Default ambassador link template for the current network. */
        val AMBASSADOR_FALLBACK_TEMPLATE: String
            get()
        {
            // Rebuilt on every read from whichever network is current. The concatenation adds no
            // separator, so the result depends on networkLink already ending where "ambassador"
            // can follow directly. The query part is returned literally, and no formatting is
            // applied to it here.
            return Network.current().networkLink + "ambassador?from_mighty_mobile_app=1&muat=%24MUAT%24"
        }
    }
    // endregion
}
