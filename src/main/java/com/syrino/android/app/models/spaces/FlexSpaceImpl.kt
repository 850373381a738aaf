/*
 * Wraps a FlexSpaceData record as a FlexSpace model. Most getters read straight from the current
 * record. Theme, role silo names, attribution and creation-link checks fall back to, or read from,
 * the current Network when the space leaves them empty. The constructor builds one feature object
 * per known tab type from the same record and derives the ordered, enabled features list from the
 * record's navigation tabs. refresh() replaces the record, pushes it into every feature, rebuilds
 * that list and loads supplemental course data before reporting success. Membership and role
 * checks go through User.current() rather than the record, so clearMembership updates both.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.ChatImpl
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.EventPageImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceDiscoveryImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceMemberListImpl
import com.syrino.android.app.models.spaces.features.HashtabImpl
import com.syrino.android.app.models.spaces.features.SpacePageImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getOrFalse
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import java.text.NumberFormat
import kotlinx.coroutines.flow.MutableStateFlow
import org.apache.commons.lang3.StringUtils

class FlexSpaceImpl @JvmOverloads constructor(
    data: FlexSpaceData,
    cacheModel: Boolean = true,
) : BaseObservable(),
    FlexSpace {
    /**
     * Set to true only after supplemental course data has loaded, in refresh() or onAfterFetch();
     * nothing in this class sets it back to false.
     */
    override var hasFetchedCourseContent = false
    /**
     * Mutable backing record: refresh() swaps it wholesale, while setMemberCount, clearMembership
     * and the other setters edit it in place.
     */
    private var data: FlexSpaceData = data
    /**
     * Starts out holding this instance; refresh() assigns it again after new data has been
     * applied.
     */
    private val flow = MutableStateFlow<FlexSpace>(this)
    override val type = "FlexSpace"

    init {
        // Registration in Spaces happens only when cacheModel is true, which is the default.
        if (cacheModel) Spaces.cache(this)
    }

    /**
     * Each feature is built from the constructor argument, so all nine start from the same record;
     * refresh() later hands them the replacement through updateData.
     */
    override var feedFeature: FlexSpaceFeedImpl = FlexSpaceFeedImpl(data)
    override var courseFeature: CourseImpl = CourseImpl(data)
    override var chatFeature: ChatImpl = ChatImpl(data)
    override var discoveryFeature: FlexSpaceDiscoveryImpl = FlexSpaceDiscoveryImpl(data)
    override var eventFeature: FlexSpaceEventImpl = FlexSpaceEventImpl(data)
    override var memberListFeature: FlexSpaceMemberListImpl = FlexSpaceMemberListImpl(data)
    override var spacePageFeature: SpacePageImpl = SpacePageImpl(data)
    override var hashtabFeature: HashtabImpl = HashtabImpl(data)
    override var eventPageFeature: EventPageImpl = EventPageImpl(data)

    /**
     * siloName depends on type, which is declared above, so this initializer sees a set value; the
     * title is computed once and is not rebuilt by refresh().
     */
    override val groupManagementTitle = MNString.fromStringRes(R.string.settings_template, siloName)

    override val features = mutableListOf<Feature<*>>()

    /**
     * Must stay below features and the feature fields, because Kotlin runs initializers top to
     * bottom and populateFeatureTabs reads both.
     */
    init {
        populateFeatureTabs()
    }

    override val inviteTitleString = MNString.fromStringRes(R.string.invite_to_template, siloName)

    override fun getFlow(): MutableStateFlow<FlexSpace> = flow

    /**
     * Read from the current Network on every access rather than stored.
     */
    override val theme get() = Network.current().theme

    /**
     * The space's own theme wins when it is non-empty; otherwise the network theme is used.
     */
    override val overrideTheme get() = if (data.theme.isNotEmpty()) {
        data.theme
    } else {
        theme
    }

    override fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getFlexSpace(
            handler,
            id,
            null,
            null,
            { flexSpaceData: FlexSpaceData ->
                data = flexSpaceData
                // Every feature gets the new record before populateFeatureTabs runs, because the
                // tab list is filtered and sorted by the features' own isEnabled and position.
                courseFeature.updateData(data)
                feedFeature.updateData(data)
                eventFeature.updateData(data)
                chatFeature.updateData(data)
                discoveryFeature.updateData(data)
                memberListFeature.updateData(data)
                spacePageFeature.updateData(data)
                hashtabFeature.updateData(data)
                eventPageFeature.updateData(data)
                populateFeatureTabs()
                flow.value = this
                // Unlike onAfterFetch, this fetch runs whether or not the space has a course tab.
                // onSuccess fires only once the fetch completes, and an error from either request
                // goes to onError.
                courseFeature.fetchSupplementalCourseData(
                    handler,
                    {
                        hasFetchedCourseContent = true
                        onSuccess.run()
                    },
                    onError
                )
            },
            onError
        )
    }

    override fun join(
        fragment: MBFragment?,
        onJoinSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The value passed to the consumer is discarded; onJoinSuccess only learns that the call
        // succeeded.
        NetworkPresenter.joinFlexSpace(fragment, id, app.consumers.FlexSpaceMemberConsumer(id, MNConsumer<Any?> { onJoinSuccess.run() }), onError)
    }

    override fun leave(
        fragment: MBFragment?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.deleteFlexSpaceMembership(
            fragment,
            id,
            { clearMembership(onSuccess) },
            onError
        )
    }

    /** The success step of leave(): drops the local membership state once the server has removed it. */
    fun clearMembership(onSuccess: MNAction) {
        // isMember on this class reads User.current(), not data.isMember, so both are cleared
        // here; memberCount drops by one.
        data.isMember = false
        data.memberCount--
        Conversations.removeConversationById(id)
        // Member, moderator and host flags are all toggled off for this id on the current user.
        User.current().apply {
            toggleFlexSpaceMember(id, false)
            toggleFlexSpaceModerator(id, false)
            toggleFlexSpaceHost(id, false)
        }
        onSuccess.run()
    }

    /**
     * Ids of zero or below count as invalid.
     */
    override val isValid get() = id > 0L

    override val isModerator get() = User.current().isFlexSpaceModerator(id)

    override val isHost get() = User.current().isFlexSpaceHost(id)

    override val isMember get() = User.current().isFlexSpaceMember(id)

    override fun canCreateSpace(spaceType: String?) = false

    override val attributionDisplayName get() = if (data.attributionDisplayName.isNotEmpty()) {
        data.attributionDisplayName
    } else {
        Network.current().attributionDisplayName
    }

    /**
     * Each role silo name falls back to the network-wide name on its own whenever the space's silo
     * for that role is empty.
     */
    override val contributorSiloName get() = if (data.contributorSilo.isNotEmpty()) {
        data.contributorSilo.name
    } else {
        Network.current().contributorSiloName
    }

    override val moderatorSiloName get() = if (data.moderatorSilo.isNotEmpty()) {
        data.moderatorSilo.name
    } else {
        Network.current().moderatorSiloName
    }

    override val hostSiloName get() = if (data.hostSilo.isNotEmpty()) {
        data.hostSilo.name
    } else {
        Network.current().hostSiloName
    }

    /**
     * True only when all three silos are set. A single empty silo makes this false, even though
     * the other two still override their names above.
     */
    override val hasCustomRoleSilos get() = data.hostSilo.isNotEmpty() &&
        data.moderatorSilo.isNotEmpty() &&
        data.contributorSilo.isNotEmpty()

    override val id get() = data.id

    override val privacy get() = data.privacy

    override val creatorId get() = data.creatorId

    override val collectionId get() = data.collectionId

    override val name get() = data.name

    override val ambassadorLink: MNString get() {
        val link = data.ambassadorLink
        // Null and blank links both yield the fallback template, so a link of "  " gives the
        // template too.
        return if (link == null || link.isBlank()) {
            OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE.toMNString()
        } else {
            link.toMNString()
        }
    }

    override val subtitle get() = data.subtitle

    override val description get() = data.description

    override val headerImageUrl get() = data.headerImageUrl

    override val headerVideo get() = data.headerVideo

    override fun hasHeaderVideo() = data.headerVideo.isNotEmpty()

    override val backgroundImageUrl: String get() {
        val url = data.backgroundImageBannerUrl
        // Prefers the banner URL. When it is blank, the fixed-ratio URL is used; if that is also
        // blank, hasBackgroundImage is false.
        return if (url.isBlank()) {
            data.backgroundImageBannerFixedRatioUrl
        } else {
            url
        }
    }

    override val hasBackgroundImage get() = !backgroundImageUrl.isBlank()

    /**
     * True exactly when backgroundImageUrl came from the fixed-ratio URL: banner blank and
     * fixed-ratio set.
     */
    override val isBackgroundImageFixedRatio: Boolean get() = data.backgroundImageBannerUrl.isBlank() && !data.backgroundImageBannerFixedRatioUrl.isBlank()

    /**
     * Both branding banners need the network's ADVANCED_BRANDING flag and a non-empty URL; the URL
     * getters return the raw value regardless.
     */
    override val isBrandBannerOnColorEnabled: Boolean get() = Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerOnColorUrl.isNotEmpty()

    override val brandBannerOnColorUrl: String get() = data.brandBannerOnColorUrl

    override val isBrandBannerDarkModeEnabled get() = Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerDarkModeUrl.isNotEmpty()

    override val brandBannerDarkModeUrl get() = data.brandBannerDarkModeUrl

    override val lightAvatarUrl get() = data.avatarImageUrl

    override val darkAvatarUrl: String get() {
        // A blank or null dark-mode URL falls back to the light avatar.
        val darkModeUrl = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() }
        return darkModeUrl ?: lightAvatarUrl
    }

    /**
     * Checks only that a course_content tab exists in the record, not that courseFeature passed
     * the isEnabled filter in populateFeatureTabs.
     */
    override val hasCourse get() = isFeatureEnabled("course_content")

    override val memberCount get() = data.memberCount

    /**
     * Edits the local record only; no request is sent, and the next refresh() replaces the value.
     */
    fun setMemberCount(count: Int) {
        data.memberCount = count
    }

    override val hostCount get() = data.hostCount

    override val updatedAt get() = data.updatedAt

    override val position get() = data.position

    override var receiveNotifications: Boolean
        get() = data.receiveNotification
        set(enable) {
            // Stored on the local record only; no request is sent from here.
            data.receiveNotification = enable
        }

    override val lastActivityAt get() = data.lastActivityAt

    override val createdAt get() = data.createdAt

    override fun updateCollection(collectionId: Long) {
        this.data.collectionId = collectionId
    }

    override fun setHasPendingInviteRequest(pending: Boolean) {
        data.hasPendingInviteRequest = pending
    }

    override fun hasPendingInviteRequest() = data.hasPendingInviteRequest

    override val suggestedPlan get() = data.suggestedPlan

    /**
     * Compares privacy to the exact string "paid"; buildInfoText uses this to swap in the premium
     * label.
     */
    override val isPaid get() = privacy == "paid"

    override val suggestedPlanBundlePlanType get() = data.suggestedPlanBundlePlanType

    override fun hasSuggestedPlan() = !data.suggestedPlan.isEmpty()

    override val isSuggestedPlanBundleTypeMultiple get() = "internal_multiple" == data.suggestedPlanBundleType

    // Maps the navigation tabs to their features, keeping only enabled ones in position order
    private fun populateFeatureTabs() {
        features.clear()
        // Unknown feature names map to Feature.EMPTY and then face the same isEnabled filter, and
        // a name repeated in the tabs adds the same feature object twice. For example, tabs [chat,
        // feed] whose features report positions 2 and 1 give [feed, chat].
        features.addAll(data.navigationTabs
            .map { tabData ->
                when (tabData.feature) {
                    "feed" -> feedFeature
                    "chat" -> chatFeature
                    "course_content" -> courseFeature
                    "discovery" -> discoveryFeature
                    "events" -> eventFeature
                    "member_list" -> memberListFeature
                    "space_page" -> spacePageFeature
                    "hashtab" -> hashtabFeature
                    "event_page" -> eventPageFeature
                    else -> Feature.EMPTY
                }
            }
            .filter { it.isEnabled }
            .sortedBy { it.position })
    }

    override val location get() = data.location

    override val companyUrl get() = data.companyUrl

    override val settingsLink get() = data.settingsLink

    override val settingsMembersLink get() = data.settingsMembersLink

    override val inviteLink get() = data.inviteLink

    override val calendarLink get() = data.calendarLink

    override val siloName get() = Network.intermediate(true).getSiloName(type)

    override val eventCreationLink get() = Space.getEventCreationLink(id, type)

    /**
     * Both creation-link checks read the network, not this space, while eventCreationLink itself
     * is built from this space's id and type.
     */
    override fun hasEventCreationLink() = StringUtils.isNotEmpty(Network.current().eventCreationLink)

    override fun hasArticleCreationLink() = StringUtils.isNotEmpty(Network.current().articleCreationLink)

    override val ambassadorReferralsTitle get() = MNString.fromStringRes(R.string.ambassador_referrals)

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) =
        data.enabledFeatures.getOrFalse(featureFlag)

    override fun onAfterFetch(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Fetches course data only when a course tab exists; otherwise success is reported at once
        // and hasFetchedCourseContent is left unchanged.
        if (hasCourse) {
            courseFeature.fetchSupplementalCourseData(
                handler,
                {
                    hasFetchedCourseContent = true
                    onSuccess.run()
                },
                onError
            )
        } else {
            onSuccess.run()
        }
    }

    override fun toTagData() = super.toTagData().apply {
        // Starts from the interface's default tag data and overlays the light avatar, the feature
        // flags and the compose permission.
        this.avatarUrl = this@FlexSpaceImpl.lightAvatarUrl
        this.enabledFeatures = data.enabledFeatures
        this.canCreateContent = allowCompose()
    }

    override fun toSearchResultData(): SearchResultData = SearchResultData().apply {
        this.flexSpace = data
        this.id = data.id.toString()
    }

    /**
     * isMember here comes from User.current(), and the color comes from the space's own theme
     * rather than overrideTheme.
     */
    override fun toFlexSpaceTiny() = FlexSpaceTinyData().apply {
        id = this@FlexSpaceImpl.id
        collectionId = this@FlexSpaceImpl.collectionId
        position = this@FlexSpaceImpl.position
        privacy = this@FlexSpaceImpl.privacy
        updatedAt = this@FlexSpaceImpl.updatedAt
        name = this@FlexSpaceImpl.name
        isMember = this@FlexSpaceImpl.isMember
        avatarUrl = this@FlexSpaceImpl.lightAvatarUrl
        enabledFeatures = data.enabledFeatures
        updateColor(data.theme.toColorString())
    }

    /**
     * Matches tab feature names exactly, such as "course_content"; the tab's presence is enough.
     */
    override fun isFeatureEnabled(feature: String) = data.navigationTabs.any { it.feature == feature }

    override fun getFeatureName(feature: String): MNString =
        data.navigationTabs.firstOrNull { it.feature == feature }?.displayName?.toMNString() ?: MNString.EMPTY

    /**
     * The parameter shadows the field, hence this.data below. Tab ids not found in the record are
     * skipped, and the feature list is rebuilt afterwards.
     */
    override fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData) {
        data.positionMap.forEach { (id, position) ->
            this.data.navigationTabs.find { it.id == id }?.position = position
        }
        populateFeatureTabs()
    }

    /**
     * Only the feed and event features are asked to fetch tracking info.
     */
    override fun fetchTrackingInfoIfNeeded() {
        feedFeature.fetchTrackingInfoIfNeeded()
        eventFeature.fetchTrackingInfoIfNeeded()
    }

    /**
     * Requires a valid id plus either a public space or current membership.
     */
    override val canNavigateToSpace: Boolean
        get() = !isNotValid && (isPublic || isMember)

    // Hosts and moderators of a valid space may start a live broadcast in it.
    override val canCurrentUserGoLive: Boolean get() = !isNotValid && isHostOrModerator()

    override fun buildInfoText(): MNString {
        // Starts from the raw privacy text, so "public" becomes "Public" after
        // capitalizeFirstLetter; paid spaces show the premium label instead.
        var output: MNString = privacy.toMNString()
        if (isPaid) {
            output = MNString.fromStringRes(R.string.space_premium)
        }

        return MNString.fromStringRes(
            R.string.space_info_template,
            output.capitalizeFirstLetter(),
            siloName,
            Network.intermediate(true).name
        )
    }

    /**
     * memberCount picks the plural form, while NumberFormat renders the digits in the default
     * locale, so 1234 appears as "1,234" in an English locale.
     */
    override fun buildMemberCountText(): MNString =
        MNString.fromPluralStringRes(
            R.plurals.member_count,
            memberCount,
            NumberFormat.getInstance().format(memberCount.toLong())
        )

    /**
     * && binds tighter than ||, so hosts and moderators can always invite; other users can invite
     * only when they are members and MEMBER_INVITES is on for this space.
     */
    override fun canInvite(): Boolean =
        isHostOrModerator() ||
            this.isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && isMember
}
