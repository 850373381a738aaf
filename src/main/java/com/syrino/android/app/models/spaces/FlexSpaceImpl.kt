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
    private var hasFetchedCourseContent = false
    private var data: FlexSpaceData = data
    private val flow = MutableStateFlow<FlexSpace>(this)
    private val type = "FlexSpace"

    init {
        // Passing cacheModel = false builds the model without registering it with Spaces.
        if (cacheModel) Spaces.cache(this)
    }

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
     * Built once at construction; a later refresh does not rebuild it.
     */
    override val groupManagementTitle = MNString.fromStringRes(R.string.settings_template, getSiloName())

    private val features = mutableListOf<Feature<*>>()

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this block must stay below
     * the feature properties and the features list; moved higher, populateFeatureTabs would read
     * them before they are set.
     */
    init {
        populateFeatureTabs()
    }

    /**
     * Built once at construction, like groupManagementTitle.
     */
    override val inviteTitleString = MNString.fromStringRes(R.string.invite_to_template, getSiloName())

    override fun getFlow(): MutableStateFlow<FlexSpace> = flow

    override fun getTheme() = Network.current().theme

    /**
     * An empty space theme falls back to the current network's theme.
     */
    override fun getOverrideTheme() = if (data.theme.isNotEmpty()) {
        data.theme
    } else {
        getTheme()
    }

    override fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getFlexSpace(
            handler,
            getId(),
            null,
            null,
            { flexSpaceData: FlexSpaceData ->
                data = flexSpaceData
                // Each feature was built from the previous data object, so each must be handed the
                // new one or it keeps reading the old values.
                courseFeature.updateData(data)
                feedFeature.updateData(data)
                eventFeature.updateData(data)
                chatFeature.updateData(data)
                discoveryFeature.updateData(data)
                memberListFeature.updateData(data)
                spacePageFeature.updateData(data)
                hashtabFeature.updateData(data)
                eventPageFeature.updateData(data)
                // The tab list is rebuilt because the new data may carry different navigation tabs
                // or enabled features.
                populateFeatureTabs()
                flow.value = this
                // Unlike onAfterFetch, this fetches course data even when getHasCourse is false.
                // onSuccess runs only after it completes, and a failure here reaches onError even
                // though data has already been replaced.
                courseFeature.fetchSupplementalCourseData(
                    handler,
                    {
                        // The flag is set before onSuccess so callbacks already see the course
                        // content as fetched.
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
        NetworkPresenter.joinFlexSpace(fragment, getId(), { onJoinSuccess.run() }, onError)
    }

    override fun leave(
        fragment: MBFragment?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.deleteFlexSpaceMembership(
            fragment,
            getId(),
            {
                // Drop the local membership state once the server has removed it
                data.isMember = false
                // The count is adjusted locally instead of refetching the space.
                data.memberCount--
                Conversations.removeConversationById(getId())
                // isMember, isModerator and isHost read User.current(), not data, so all three
                // roles are cleared there. Otherwise the space would still report a role after
                // leaving.
                User.current().apply {
                    toggleFlexSpaceMember(getId(), false)
                    toggleFlexSpaceModerator(getId(), false)
                    toggleFlexSpaceHost(getId(), false)
                }
                onSuccess.run()
            },
            onError
        )
    }

    /**
     * Only positive ids count as valid; 0 or a negative id makes the space invalid.
     */
    override fun isValid() = getId() > 0L

    override fun isModerator() = User.current().isFlexSpaceModerator(getId())

    override fun isHost() = User.current().isFlexSpaceHost(getId())

    override fun isMember() = User.current().isFlexSpaceMember(getId())

    override fun getType() = type

    /**
     * Flex spaces refuse creation of every space type, whatever is passed.
     */
    override fun canCreateSpace(spaceType: String?) = false

    override fun getAttributionDisplayName() = if (data.attributionDisplayName.isNotEmpty()) {
        data.attributionDisplayName
    } else {
        Network.current().attributionDisplayName
    }

    override fun getContributorSiloName() = if (data.contributorSilo.isNotEmpty()) {
        data.contributorSilo.name
    } else {
        Network.current().contributorSiloName
    }

    override fun getModeratorSiloName() = if (data.moderatorSilo.isNotEmpty()) {
        data.moderatorSilo.name
    } else {
        Network.current().moderatorSiloName
    }

    override fun getHostSiloName() = if (data.hostSilo.isNotEmpty()) {
        data.hostSilo.name
    } else {
        Network.current().hostSiloName
    }

    /**
     * True only when all three silos are present. Each silo name getter still falls back to the
     * network on its own.
     */
    override fun getHasCustomRoleSilos() = data.hostSilo.isNotEmpty() &&
        data.moderatorSilo.isNotEmpty() &&
        data.contributorSilo.isNotEmpty()

    override fun getFeatures() = features

    override fun getId() = data.id

    override fun getPrivacy() = data.privacy

    override fun getCreatorId() = data.creatorId

    override fun getCollectionId() = data.collectionId

    override fun getName() = data.name

    override fun getAmbassadorLink(): MNString {
        val link = data.ambassadorLink
        // A null or blank link falls back to the shared ambassador template.
        return if (link == null || link.isBlank()) {
            OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE.toMNString()
        } else {
            link.toMNString()
        }
    }

    override fun getSubtitle() = data.subtitle

    override fun getDescription() = data.description

    override fun getHeaderImageUrl() = data.headerImageUrl

    override fun getHeaderVideo() = data.headerVideo

    override fun hasHeaderVideo() = data.headerVideo.isNotEmpty()

    override fun getBackgroundImageUrl(): String {
        val url = data.backgroundImageBannerUrl
        // A blank banner URL falls back to the fixed-ratio URL. If both are blank,
        // getHasBackgroundImage is false.
        return if (url.isBlank()) {
            data.backgroundImageBannerFixedRatioUrl
        } else {
            url
        }
    }

    override fun getHasBackgroundImage() = !getBackgroundImageUrl().isBlank()

    /**
     * True exactly when getBackgroundImageUrl returns the fixed-ratio URL.
     */
    override fun isBackgroundImageFixedRatio(): Boolean = data.backgroundImageBannerUrl.isBlank() && !data.backgroundImageBannerFixedRatioUrl.isBlank()

    /**
     * Needs both the network's ADVANCED_BRANDING flag and a non-empty URL from this space.
     */
    override fun isBrandBannerOnColorEnabled(): Boolean = Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerOnColorUrl.isNotEmpty()

    override fun getBrandBannerOnColorUrl(): String = data.brandBannerOnColorUrl

    override fun isBrandBannerDarkModeEnabled() = Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerDarkModeUrl.isNotEmpty()

    override fun getBrandBannerDarkModeUrl() = data.brandBannerDarkModeUrl

    override fun getLightAvatarUrl() = data.avatarImageUrl

    override fun getDarkAvatarUrl(): String {
        // A null or blank dark-mode avatar falls back to the light avatar.
        val darkModeUrl = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() }
        return darkModeUrl ?: getLightAvatarUrl()
    }

    override fun getHasCourse() = isFeatureEnabled("course_content")

    override fun getMemberCount() = data.memberCount

    fun setMemberCount(count: Int) {
        data.memberCount = count
    }

    override fun getHostCount() = data.hostCount

    override fun getUpdatedAt() = data.updatedAt

    override fun getPosition() = data.position

    override fun getReceiveNotifications() = data.receiveNotification

    override fun setReceiveNotifications(enable: Boolean) {
        data.receiveNotification = enable
    }

    override fun getLastActivityAt() = data.lastActivityAt

    override fun getCreatedAt() = data.createdAt

    override fun getHasFetchedCourseContent() = hasFetchedCourseContent

    fun setHasFetchedCourseContent(hasFetchedCourseContent: Boolean) {
        this.hasFetchedCourseContent = hasFetchedCourseContent
    }

    override fun updateCollection(collectionId: Long) {
        this.data.collectionId = collectionId
    }

    override fun setHasPendingInviteRequest(pending: Boolean) {
        data.hasPendingInviteRequest = pending
    }

    override fun hasPendingInviteRequest() = data.hasPendingInviteRequest

    override fun getSuggestedPlan() = data.suggestedPlan

    override fun getSuggestedPlanBundlePlanType() = data.suggestedPlanBundlePlanType

    override fun hasSuggestedPlan() = !data.suggestedPlan.isEmpty()

    /**
     * With the constant on the left, a null bundle type compares as false.
     */
    override fun isSuggestedPlanBundleTypeMultiple() = "internal_multiple" == data.suggestedPlanBundleType

    // Maps the navigation tabs to their features, keeping only enabled ones in position order
    private fun populateFeatureTabs() {
        features.clear()
        // Tabs whose feature string is not listed map to Feature.EMPTY. The list is cleared first
        // so repeated calls replace it rather than append, and the result is ordered by each
        // feature's position.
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

    override fun getLocation() = data.location

    override fun getCompanyUrl() = data.companyUrl

    override fun getSettingsLink() = data.settingsLink

    override fun getSettingsMembersLink() = data.settingsMembersLink

    override fun getInviteLink() = data.inviteLink

    override fun getCalendarLink() = data.calendarLink

    override fun getSiloName() = Network.intermediate(true).getSiloName(getType())

    override fun getEventCreationLink() = Space.getEventCreationLink(getId(), getType())

    override fun hasEventCreationLink() = StringUtils.isNotEmpty(Network.current().eventCreationLink)

    override fun hasArticleCreationLink() = StringUtils.isNotEmpty(Network.current().articleCreationLink)

    override fun getAmbassadorReferralsTitle() = MNString.fromStringRes(R.string.ambassador_referrals)

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) =
        data.enabledFeatures.getOrFalse(featureFlag)

    override fun onAfterFetch(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Spaces without course content succeed at once, and hasFetchedCourseContent stays
        // unchanged.
        if (getHasCourse()) {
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
        this.avatarUrl = getLightAvatarUrl()
        this.enabledFeatures = data.enabledFeatures
    }

    override fun toSearchResultData(): SearchResultData = SearchResultData().apply {
        this.flexSpace = data
        this.id = data.id.toString()
    }

    override fun toFlexSpaceTiny() = FlexSpaceTinyData().apply {
        id = getId()
        collectionId = getCollectionId()
        position = getPosition()
        privacy = getPrivacy()
        updatedAt = getUpdatedAt()
        name = getName()
        isMember = isMember()
        avatarUrl = getLightAvatarUrl()
        enabledFeatures = data.enabledFeatures
        updateColor(data.theme.toColorString())
    }

    /**
     * The parameter shadows the data property, so the tabs must be reached through this.data. Ids
     * with no matching tab are skipped.
     */
    override fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData) {
        data.positionMap.forEach { (id, position) ->
            this.data.navigationTabs.find { it.id == id }?.position = position
        }
        populateFeatureTabs()
    }

    override fun fetchTrackingInfoIfNeeded() {
        feedFeature.fetchTrackingInfoIfNeeded()
        eventFeature.fetchTrackingInfoIfNeeded()
    }

    /**
     * An invalid space is never navigable, even when it is public.
     */
    override val canNavigateToSpace: Boolean
        get() = !isNotValid() && (isPublic() || isMember())

    override fun buildInfoText(): MNString {
        var output: MNString = getPrivacy().toMNString()
        // A paid space shows the premium label instead of its privacy value.
        if (isPaid()) {
            output = MNString.fromStringRes(R.string.space_premium)
        }

        return MNString.fromStringRes(
            R.string.space_info_template,
            output.capitalizeFirstLetter(),
            getSiloName(),
            Network.intermediate(true).name
        )
    }

    /**
     * The raw count picks the plural form and the formatted one is displayed, e.g. 1234 is shown
     * as "1,234" in an English locale.
     */
    override fun buildMemberCountText(): MNString =
        MNString.fromPluralStringRes(
            R.plurals.member_count,
            getMemberCount(),
            NumberFormat.getInstance().format(getMemberCount().toLong())
        )

    /**
     * && binds tighter than ||, so hosts and moderators can always invite, while other users need
     * both the MEMBER_INVITES flag and membership.
     */
    override fun canInvite(): Boolean =
        isHostOrModerator() ||
            this.isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && isMember()
}
