package com.syrino.android.ui.fragments

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsComposite.Companion.BackgroundStyle
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.HtmlBlocksModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import aboutfragment.BundlesLoadedConsumer
import aboutfragment.MembersLoadedConsumer
import aboutfragment.ShowDescriptionConsumer

/**
 * Defines a template for any info based feature fragment that is space related.
 */
abstract class BaseInfoFragment<T : BaseInfoFragment<T>> : DynamicComponentFragment(), DisableSpaceContext
{
    companion object
    {
        const val ARGUMENT_LITE = "lite"
        const val ARGUMENT_SCROLLED_TO_BOTTOM = "scrolled_to_bottom"
        // This is a dimension resource id, not a pixel value.
        const val CAROUSEL_TOP_PADDING = R.dimen.pixel_16dp

        const val FIRST_PAGE = 1
        const val MAX_PAGE_COUNT = 10
    }

    // Set once the initial scroll has been scheduled, so that later setup passes on this fragment
    // instance never schedule it again.
    private var didScrollToBottom = false

    val isLiteVersion: Boolean by lazy { getArgumentSafe(ARGUMENT_LITE, false) }
    // Both flags are read from the arguments on first access and default to false when the
    // argument is absent.
    private val shouldScrollToBottomInitial: Boolean by lazy { getArgumentSafe(ARGUMENT_SCROLLED_TO_BOTTOM, false) }

    // A single hero container lives for the whole fragment. onSetupComponents clears it and
    // re-adds it to the body, so hero children do not pile up across setup passes.
    private val heroContainer: ContainerComponent = ContainerComponent(ContainerModel()
            .setWhiteColor())
            .setStyle(10)
            .withDefaultHorizontalPadding()
            .withBottomPaddingRes(R.dimen.pixel_42dp)

    private val tableOfContents = TableOfContentsComposite(
            TableOfContentsModel().setSwipeToRefreshEnabled(false))

    /** The table of contents card (the lambda classes re-measure it). */
    val tableOfContentsComponent: TableOfContentsComposite
        get() = tableOfContents

    /**
     * Adds a bundle carousel card to the page. The bundles are supplied through [onFetchBundles],
     * which receives the consumer that fills the carousel.
     *
     * @param onFetchBundles This is called to supply you the bundles if possible.
     * @return the carousel card container
     */
    fun addBottomBundleCarouselCard(@StringRes titleResourceId: Int,
                                    onFetchBundles: MNConsumer<MNConsumer<List<BundleThinData>>>?,
                                    onCarouselEmpty: MNAction?): ContainerComponent
    {
        val carouselCard = ContainerComponent(ContainerModel()
                .setWhiteColor())
                .setStyle(10)
                .withTopPaddingRes(CAROUSEL_TOP_PADDING)
                .withBottomPaddingRes(R.dimen.pixel_54dp)
                .withTopMarginRes(R.dimen.pixel_8dp)

        val carousel = RecyclerComponent(RecyclerModel())
        val placeholder = PlaceholderComponent.darkSpinner250DpPlaceholder()

        carouselCard.addChild(TextComponent.create(titleResourceId, 2162976)
                .withLeftMarginRes(R.dimen.pixel_20dp))

        // The card goes onto the page with only the title and a spinner, before any bundles are
        // requested. The carousel itself is never added here; it is handed to
        // BundlesLoadedConsumer along with the card and the placeholder.
        carouselCard.addChild(placeholder)
        addBodyComponent(carouselCard)

        // onFetchBundles may be null, so it is invoked through MNCallback.safeInvoke rather than
        // called directly.
        MNCallback.safeInvoke(onFetchBundles, BundlesLoadedConsumer(carouselCard, placeholder, carousel,
                this, onCarouselEmpty ?: MNAction {}))
        return carouselCard
    }

    fun addBottomSpacer()
    {
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_54dp))
    }

    fun addCardedComponent(vararg components: BaseComponent<*, *>): ContainerComponent
    {
        // A null title means the card gets no heading row, only the given components.
        return addCardedComponent(null, *components)
    }

    /**
     * Attempts to create a description card from the given [BundleData] and add it
     * to the bottom of the page. If the description is empty, no description card
     * will be made.
     *
     * @return the container that was created, if any.
     */
    fun addDescriptionCard(@StringRes breakoutTitleResourceId: Int,
                           bundle: BundleData): ContainerComponent?
    {
        // A bundle has no space of its own, so Network.intermediate(true) supplies the theme
        // context for the card.
        return buildDescriptionCard(resolveString(breakoutTitleResourceId), bundle.description, Network.intermediate(true))
    }

    /** One hero component; also what `.let(::addHeroComponent)` picks. */
    fun addHeroComponent(component: BaseComponent<*, *>)
    {
        heroContainer.addChild(component)
    }

    fun addHeroComponent(vararg components: BaseComponent<*, *>)
    {
        for (component in components)
        {
            heroContainer.addChild(component)
        }
    }

    fun addHeroSplit(leftComponent: BaseComponent<*, *>,
                     rightComponent: BaseComponent<*, *>): ContainerComponent
    {
        val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel()
                .setColumnWidth(0))
                .setLeftComponent(leftComponent)
                .setRightComponent(rightComponent)

        heroContainer.addChild(splitContainer)

        // Returns the hero container, not the split container that was just added to it.
        return heroContainer
    }

    /**
     * Adds a component for viewing member presence as avatar previews.
     */
    fun addPresenceMembersCard(@StringRes titleId: Int,
                               totalMembers: Int,
                               disableMore: Boolean,
                               onFetchMembers: MNConsumer<MNConsumer<List<MemberData>>>?,
                               onMoreButtonClicked: MNAction): ContainerComponent
    {
        return addPresenceMembersCard(resolveString(titleId), totalMembers, disableMore, onFetchMembers, onMoreButtonClicked)
    }

    /**
     * Attempts to add an embedded table of contents card to this info page.
     * If it is not possible to do so, no action will be taken and null will be returned.
     *
     * @param space the hierarchy to attempt to get the content preview feature from.
     * @return the container that was created, if any.
     */
    fun addTableOfContentsCard(space: FlexSpace): ContainerComponent?
    {
        // hasCourse is checked before courseFeature is read. Either failed check returns null
        // without adding anything to the page.
        if (!space.hasCourse) return null

        if (!space.courseFeature.isContentPreviewEnabled) return null

        val courseSpaceFeature: Course<*> = space.courseFeature

        val viewMode = if (space.isMember) 1 else 10

        // The small top padding is applied only when the course has content posts.
        if (!courseSpaceFeature.courseContentPosts.isEmpty())
        {
            tableOfContents.withTopPaddingRes(R.dimen.pixel_2dp)
        }

        val tableOfContentsDriver = TableOfContentsDriver(space.id, tableOfContents)
                .setShowCurrentProgress(false)
                .setViewingMode(viewMode)
                .setBackgroundStyle(BackgroundStyle.LIGHT)
                .setLastItemRemoveBottomMargin(true)

        // The card title is the course's singular silo name, for example the word for one lesson
        // rather than several.
        val tableOfContentsContainer = addCardedComponent(
                courseSpaceFeature.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR), tableOfContents)
        tableOfContentsContainer.withLeftPaddingRes(R.dimen.pixel_1dp)
        tableOfContentsContainer.withRightPaddingRes(R.dimen.pixel_1dp)
        tableOfContentsContainer.withBottomPaddingRes(R.dimen.pixel_3dp)

        // Posted rather than called inline, so the refresh runs after this method returns and the
        // card is already on the page.
        post(Runnable { tableOfContentsDriver.populateData() })
        return tableOfContentsContainer
    }

    fun addWideComponent(vararg components: BaseComponent<*, *>): ContainerComponent
    {
        return addWideComponent(null, *components)
    }

    /**
     * Builds a card with a description and adds it to the page, if the
     * description is not null or empty.
     *
     * @param title       breakout title used when the full description is shown
     * @param description card description
     * @param space       the space for which a description card is being created.
     */
    private fun buildDescriptionCard(title: String?, description: String?, space: Space): ContainerComponent?
    {
        // A null or empty description adds nothing and returns null.
        val isNullOrEmpty = description.isNullOrEmpty()
        if (isNullOrEmpty) return null

        val blockComponent = HtmlBlocksComponent(HtmlBlocksModel()
                .setHtmlContent(description)
                .setDefaultTruncationHeight()
                .setThemeContext(space)
                .setDefaultSeeMoreText())

        blockComponent.withDefaultHorizontalMargins()
                .setOnMoreClickListener(ShowDescriptionConsumer(title ?: "", space, this, description!!))

        return addCardedComponent(R.string.description, blockComponent)
    }

    override fun onResume()
    {
        super.onResume()

        // Refreshes every time the fragment resumes, deferred by 100 ms rather than run inline in
        // onResume.
        runWithDelay(Runnable { refreshComponents() }, 100L)
    }

    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.grey_8)

        // Clearing first keeps a second setup pass from showing the previous pass's hero children
        // alongside the new ones.
        heroContainer.clearChildren()
        addBodyComponent(heroContainer)

        // The 500 ms delay gives the body time to lay out before scrolling. The flag is set right
        // away, not when the scroll runs, so a repeated setup within that window does not queue a
        // second scroll.
        if (shouldScrollToBottomInitial && !didScrollToBottom)
        {
            runWithDelay(Runnable { scrollToBottom() }, 500L)
            didScrollToBottom = true
        }
    }

    fun removeHeroComponent(component: BaseComponent<*, *>)
    {
        heroContainer.removeChild(component)
    }

    fun replaceHeroComponent(oldComponent: BaseComponent<*, *>, vararg newComponents: BaseComponent<*, *>)
    {
        // The new components take oldComponent's place, in order.
        heroContainer.replaceChild(oldComponent, newComponents.toList())
    }

    fun toggleHeroContainer(show: Boolean)
    {
        val model = heroContainer.model as ContainerModel
        // toggleGone takes the hidden state, so show is inverted here.
        model.toggleGone(!show)
    }

    fun addCardedComponent(@StringRes titleId: Int, vararg components: BaseComponent<*, *>): ContainerComponent
    {
        return addCardedComponent(resolveString(titleId), *components)
    }

    fun addWideComponent(@StringRes titleId: Int, vararg components: BaseComponent<*, *>): ContainerComponent
    {
        return addWideComponent(resolveString(titleId), *components)
    }

    /**
     * Adds a white card container to the page with optional title text.
     */
    fun addCardedComponent(title: String?,
                           vararg components: BaseComponent<*, *>): ContainerComponent
    {
        val card = ContainerComponent(ContainerModel()
                .setWhiteColor(true))
                .setStyle(20)
                .withTopMarginRes(R.dimen.pixel_8dp)
                .withTopPaddingRes(R.dimen.pixel_16dp)
                .withBottomPaddingRes(R.dimen.pixel_16dp)
                .withLeftMarginRes(R.dimen.pixel_8dp)
                .withRightMarginRes(R.dimen.pixel_8dp)

        // The heading is skipped for both null and empty titles. This path also backs the
        // resource-id overload, so a resource that resolves to an empty string produces no
        // heading.
        if (!title.isNullOrEmpty())
        {
            card.addChild(TextComponent.create(title, 2162976)
                    .withBottomMarginRes(R.dimen.pixel_16dp)
                    .withDefaultHorizontalMargins())
        }

        for (component in components)
        {
            card.addChild(component)
        }

        addBodyComponent(card)
        return card
    }

    fun addPresenceMembersCard(title: String?,
                               totalMembers: Int,
                               disableMore: Boolean,
                               onFetchMembers: MNConsumer<MNConsumer<List<MemberData>>>?,
                               onMoreButtonClicked: MNAction): ContainerComponent
    {
        val presenceComponent = LegacyPresenceBarComponent(
                LegacyAvatarBarModel()
                        .setFirstItemMarginDefault())
        // The card is added to the page but marked gone straight away.
        val card = addCardedComponent(title, presenceComponent)
        card.model.gone()

        // MembersLoadedConsumer is handed the card, the presence bar, the member total and the
        // more-button action for when onFetchMembers supplies members. A null onFetchMembers goes
        // through safeInvoke.
        MNCallback.safeInvoke(onFetchMembers, MembersLoadedConsumer(this, presenceComponent, disableMore, totalMembers,
                card, onMoreButtonClicked))

        return card
    }

    /**
     * Adds a wide container to the page with optional title text.
     */
    fun addWideComponent(title: String?,
                         vararg components: BaseComponent<*, *>): ContainerComponent
    {
        val wide = ContainerComponent(ContainerModel()
                .setWhiteColor())
                .setStyle(10)

        // Unlike carded components, the wide title gets no extra margins or padding.
        if (!title.isNullOrEmpty())
        {
            wide.addChild(TextComponent.create(title, 2162976))
        }

        for (component in components)
        {
            wide.addChild(component)
        }

        addBodyComponent(wide)
        return wide
    }

    /**
     * Attempts to create a description card to present the [BundleData.description] and add it
     * to the bottom of the page. If the description is empty, no description card
     * will be made.
     *
     * @param breakoutTitle a custom break-out title for the description
     * @return the container that was created, if any.
     */
    fun addDescriptionCard(breakoutTitle: String, bundle: BundleData): ContainerComponent?
    {
        return buildDescriptionCard(breakoutTitle, bundle.description, Network.intermediate(true))
    }

    /**
     * Attempts to create a description card to present the [Space.description] and add it
     * to the bottom of the page. If the description is empty, no description card
     * will be made.
     *
     * @return the container that was created, if any.
     */
    fun addDescriptionCard(@StringRes breakoutTitleResourceId: Int, space: OwnableSpace): ContainerComponent?
    {
        return buildDescriptionCard(resolveString(breakoutTitleResourceId), space.description, space)
    }

    /**
     * Attempts to create a description card to present the [Space.description] and add it
     * to the bottom of the page. If the description is empty, no description card
     * will be made.
     *
     * @return the container that was created, if any.
     */
    fun addDescriptionCard(breakoutTitle: String, space: Space): ContainerComponent?
    {
        return buildDescriptionCard(breakoutTitle, space.description, space)
    }
}
