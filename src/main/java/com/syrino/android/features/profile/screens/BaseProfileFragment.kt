/*
 * Builds the profile screens inside one main container that sits in the fragment's scrolling body.
 * onSetupComponents clears the body, re-adds that container and, only on its first run, starts
 * collecting profile events from the app event bus. The builder methods append components to the
 * container in call order and return them, so callers can chain margins and listeners;
 * createFullLayout empties the container and refills it for one person. Private fields keep track
 * of the spinner, the cover image, the links section, the title bar and the person shown, and the
 * scroll helpers post their work so they measure positions only after layout.
 */
package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.actions3.BadgeTapConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import kotlinx.coroutines.launch
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import timber.log.Timber

/**
 * Shared frame of the profile screens: one main container in the scrolling body, and the builders
 * that the viewing (ProfileFragment) and editing (ProfileEditFragment) screens fill it with.
 */
abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : DynamicComponentFragment() {

    companion object {
        @JvmField val SMALL_ICON_COLOR: MNColor = MNColor.grey_3

        /**
         * Style numbers are passed unchanged to TextComponent.create.
         */
        private const val NAME_STYLE = 2097184
        private const val BODY_STYLE = 3145728
        private const val SECTION_TITLE_STYLE = 2162976
    }

    /**
     * Created once per fragment instance and re-added to the body on every setup, so its children
     * survive a body rebuild.
     */
    private val mainContainer = ContainerComponent.create()
    private var spinnerPlaceholder: PlaceholderComponent? = null
    private var backgroundImage: ImageComponent? = null
    private var shownPerson: Person? = null
    /**
     * Guards the event subscription so repeated setups, such as those from updateAllProfileUIs,
     * never start a second collector.
     */
    private var profileEventsSubscribed = false
    private var titleComponent: TitleComponent? = null

    /** The personal links section of the layout last built, if it has one. */
    var linksContainer: ContainerComponent? = null
        private set

    /** A profile belongs to the network, not to one of its spaces. */
    override fun getPrimarySpaceContext(): OwnableSpace = Network.current()

    override fun onSetupComponents() {
        // a profile draws on its own background, as the settings screens do
        setBackgroundColorRes(R.color.white)
        // The body is emptied before the container is added again, so the container never appears
        // twice.
        clearBodyComponents()
        addBodyComponent(mainContainer)
        if (!profileEventsSubscribed) {
            profileEventsSubscribed = true
            // Launched in lifecycleScope, so the collection is cancelled along with the fragment's
            // lifecycle; the flag is never reset, so each instance collects only once.
            lifecycleScope.launch { MBApplication.getEventBus().subscribe().collect { onProfileEvent(it) } }
        }
    }

    /** A cover picked in CoverPhotoDialog is staged on the user and shown by the editor. */
    private fun onProfileEvent(event: Event) {
        // When an image file fails to decode, the method returns before anything is staged. Other
        // events also return early, so only the two cover events reach the editor refresh below.
        when (event) {
            is ProfileEvents.CoverPhotoSelectedEvent -> User.current().setNewCannedBackground(event.photoName)
            is ProfileEvents.ImageSelectedEvent ->
                User.current().setNewBackground(BitmapFactory.decodeFile(event.imageUrl) ?: return)
            else -> return
        }
        (this as? ProfileEditFragment)?.applyNewBackground()
    }

    //region Main container

    fun clearMainContainer() {
        // The cover and links references are dropped with the children, so hasBackgroundImage
        // returns false and linksContainer is null until they are built again.
        mainContainer.clearChildren()
        backgroundImage = null
        linksContainer = null
    }

    fun addSpinnerPlaceholder() {
        // Removing any earlier spinner first keeps at most one spinner in the container.
        removeSpinnerPlaceholder()
        val placeholder = PlaceholderComponent.darkSpinnerTallPlaceholder()
        spinnerPlaceholder = placeholder
        mainContainer.addChild(placeholder)
    }

    fun removeSpinnerPlaceholder() {
        spinnerPlaceholder?.let { mainContainer.removeChild(it) }
        spinnerPlaceholder = null
    }

    /**
     * Returns the same typed component it was given, so callers can keep configuring it.
     */
    fun <C : BaseComponent<*, *>> addMainContainerComponent(component: C): C {
        mainContainer.addChild(component)
        return component
    }

    fun <C : BaseComponent<*, *>> addChildComponent(component: C): C = addMainContainerComponent(component)

    /** Removes the components that follow [component] in the main container (none when absent). */
    fun removeAllComponentsAfter(component: BaseComponent<*, *>) {
        // The guard is what lets the loop end: since the component is present, trimming from the
        // end must reach it. For children [A, B, C, D] and component B, the loop removes D, then
        // C, then stops at B.
        if (!mainContainer.hasChild(component)) return
        while (mainContainer.getChildAt(mainContainer.getChildCount() - 1) !== component) {
            mainContainer.removeChild(mainContainer.getChildAt(mainContainer.getChildCount() - 1))
        }
    }

    /**
     * Renders only the main container; anything else in the body is left alone.
     */
    override fun renderAndPopulate() {
        mainContainer.renderAndPopulate()
    }

    //endregion

    //region Builders

    fun addAvatar(avatarUrl: String): ImageComponent =
        addAvatarImage(ImageModel().setImageUrl(avatarUrl))

    fun addAvatar(avatar: Bitmap): ImageComponent {
        val component = addAvatarImage(ImageModel())
        // The model has no URL, so the bitmap is written into the view once the component reports
        // its image as loaded, replacing the placeholder.
        component.setOnImageLoadedListener { it.b.image.setImageBitmap(avatar) }
        return component
    }

    private fun addAvatarImage(model: ImageModel): ImageComponent {
        model.setPlaceholderImageResId(R.drawable.greyed_default_avatar)
        return addMainContainerComponent(ImageComponent(model).withTopMarginRes(R.dimen.pixel_20dp))
    }

    /** The cover image behind the profile; a new pick shows at once, before it is saved. */
    fun setBackgroundImage(bitmap: Bitmap) {
        // The cover component is reused if it exists; on the first call it is appended at the
        // current end of the container.
        val image = backgroundImage ?: addMainContainerComponent(ImageComponent(ImageModel())).also {
            backgroundImage = it
        }
        // Each call replaces the listener with one that holds the new bitmap, then renders right
        // away so the pick shows before it is saved.
        image.setOnImageLoadedListener { it.b.image.setImageBitmap(bitmap) }
        image.renderAndPopulate()
    }

    /**
     * Every text gets a 10dp top margin; callers can override it on the returned component.
     */
    fun addText(text: String, style: Int, horizontalAlignment: Int = 0): TextComponent =
        addMainContainerComponent(TextComponent.create(text, style, horizontalAlignment).withTopMarginRes(R.dimen.pixel_10dp))

    fun addText(@StringRes textId: Int, style: Int, horizontalAlignment: Int = 0): TextComponent =
        addMainContainerComponent(TextComponent.create(textId, style, horizontalAlignment).withTopMarginRes(R.dimen.pixel_10dp))

    fun addEditField(@StringRes titleId: Int, @StringRes hintId: Int, multiline: Boolean,
                     value: String, onChanged: (String) -> Unit): LegacyEditComponent =
        addMainContainerComponent(createEditField(titleId, hintId, multiline, value, onChanged)
            .withTopMarginRes(R.dimen.pixel_16dp))

    fun addSplitEditField(@StringRes leftHintId: Int, @StringRes rightHintId: Int,
                          leftValue: String, rightValue: String,
                          onLeftChanged: (String) -> Unit, onRightChanged: (String) -> Unit): HorizontalSplitContainerComponent {
        val split = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            .setLeftComponent(createEditField(leftHintId, leftHintId, false, leftValue, onLeftChanged)
                .withRightMarginRes(R.dimen.pixel_5dp))
            .setRightComponent(createEditField(rightHintId, rightHintId, false, rightValue, onRightChanged)
                .withLeftMarginRes(R.dimen.pixel_5dp))
        return addMainContainerComponent(split.withTopMarginRes(R.dimen.pixel_16dp))
    }

    private fun createEditField(@StringRes titleId: Int, @StringRes hintId: Int, multiline: Boolean,
                                value: String, onChanged: (String) -> Unit): LegacyEditComponent {
        val model = LegacyEditModel().setTitleText(titleId).setHintText(hintId).setInputText(value)
        return LegacyEditComponent(model)
            .setStyle(LegacyEditComponent.Style.PROFILE_FIXED_FIELD)
            .setInputStyle(if (multiline) LegacyEditComponent.InputStyle.MULTILINE else LegacyEditComponent.InputStyle.CAP_WORDS)
            .setTextChangeHandler { _, text -> onChanged(text) }
    }

    fun addBadgeGroup(title: String, badges: Array<BadgeModel>, onBadgeClicked: (BadgeModel) -> Unit): ContainerComponent {
        // The cast gives back the container type, so children can be added to the group.
        val group = ContainerComponent.create().withTopMarginRes(R.dimen.pixel_16dp) as ContainerComponent
        group.addChild(TextComponent.create(title, SECTION_TITLE_STYLE).withBottomMarginRes(R.dimen.pixel_8dp))
        // The array is spread into the vararg, and each tap passes the tapped badge to the
        // caller's handler.
        group.addChild(BadgeFlowComponent.create(*badges).setOnBadgeClickListener { onBadgeClicked(it) })
        return addMainContainerComponent(group)
    }

    fun addBadgeGroup(@StringRes titleId: Int, badges: Array<BadgeModel>, onBadgeClicked: (BadgeModel) -> Unit): ContainerComponent =
        addBadgeGroup(getString(titleId), badges, onBadgeClicked)

    /**
     * The links section: a badge a link (a tap opens it), and on an editable one a pencil badge that opens the
     * links editor (in Edit profile) or Edit profile at its links (on the profile) (BadgeTapConsumer).
     */
    fun addPersonalLinks(links: List<EmbeddedLinkData>, editable: Boolean, showWhenEmpty: Boolean): ContainerComponent? {
        // Returns null and adds nothing when there are no links and an empty section is not
        // wanted; in that case linksContainer keeps its earlier value.
        if (links.isEmpty() && !showWhenEmpty) return null
        val badges = links.map { link ->
            BadgeModel.createProfileButtonBadge(text = MNString.fromString(if (link.title.isBlank()) link.url else link.title))
                .apply { tag = link.url }
        }.toMutableList()
        // The pencil badge goes last and has no tag, which is how it differs from a link badge.
        if (editable) badges.add(BadgeModel.createProfileButtonBadge(resImage = R.drawable.pencil_16, tintColor = SMALL_ICON_COLOR))
        // The handler is told whether it is running in the editor, since a pencil tap there and on
        // the profile leads to different screens.
        val onTap = BadgeTapConsumer(this is ProfileEditFragment)
        val section = addBadgeGroup(R.string.personal_links, badges.toTypedArray()) { onTap.accept(it) }
        // Kept so callers can scroll to the links section later.
        linksContainer = section
        return section
    }

    /** The avatar of the profile; a followed member's avatar gets a border. */
    fun addAvatar(avatarUrl: String, followed: Boolean): StackedAvatarComponent {
        val model = StackedAvatarModel().setSize(R.dimen.pixel_100dp).setAvatar(AvatarUrlItem(avatarUrl, if (followed) 1 else 0))
        model.horizontalAlignment = 1
        return addMainContainerComponent(StackedAvatarComponent(model).withTopMarginRes(R.dimen.pixel_20dp))
    }

    fun addSectionTitle(@StringRes titleId: Int): TextComponent =
        addMainContainerComponent(TextComponent.create(titleId, SECTION_TITLE_STYLE).withTopMarginRes(R.dimen.pixel_20dp))

    /**
     * Adds two components, a title and then the body text, but returns only the text.
     */
    fun addTitledText(@StringRes titleId: Int, text: String): TextComponent {
        addSectionTitle(titleId)
        return addText(text, BODY_STYLE)
    }

    /** A wide button with an icon that invites the user to fill an empty part of the profile. */
    fun addLargePrompt(@DrawableRes iconRes: Int, @StringRes textId: Int, onClick: MNAction): LegacyButtonComponent {
        val button = LegacyButtonComponent.create(textId, 124)
        (button.model as LegacyButtonModel).setIconRes(iconRes)
        // The click is forwarded to the caller's action; the button passed to the listener is
        // ignored.
        button.setOnClickListener { onClick.run() }
        return addMainContainerComponent(button.withTopMarginRes(R.dimen.pixel_16dp))
    }

    fun addSpacer(): DividerComponent = addMainContainerComponent(DividerComponent.spaceDivider20dp())

    /**
     * These overloads adapt an MNConsumer to the lambda form. The MNString variant resolves its
     * text with requireContext, so it needs an attached fragment.
     */
    fun addBadgeGroup(title: String, badges: Array<BadgeModel>, onBadgeClicked: MNConsumer<BadgeModel>): ContainerComponent =
        addBadgeGroup(title, badges) { badge: BadgeModel -> onBadgeClicked.accept(badge) }

    fun addBadgeGroup(@StringRes titleId: Int, badges: Array<BadgeModel>, onBadgeClicked: MNConsumer<BadgeModel>): ContainerComponent =
        addBadgeGroup(getString(titleId), badges, onBadgeClicked)

    fun addBadgeGroup(title: MNString, badges: Array<BadgeModel>, onBadgeClicked: MNConsumer<BadgeModel>): ContainerComponent =
        addBadgeGroup(title.get(requireContext()), badges, onBadgeClicked)

    fun addBadgeGroup(@StringRes titleId: Int, badge: BadgeModel, onBadgeClicked: MNConsumer<BadgeModel>): ContainerComponent =
        addBadgeGroup(getString(titleId), arrayOf(badge), onBadgeClicked)

    /** The member's spaces of one collection, a badge each; a badge's tag is its space. */
    fun addFlexSpaceBadgeGroup(title: MNString, spaces: List<FlexSpaceMicroWithRoleData>,
                               onBadgeClicked: MNConsumer<BadgeModel>): ContainerComponent? {
        // Returns null and adds nothing when there are no spaces.
        if (spaces.isEmpty()) return null
        val badges = spaces.map { space ->
            BadgeModel.createProfileButtonBadge(text = MNString.fromString(space.name)).also { it.tag = space }
        }
        return addBadgeGroup(title, badges.toTypedArray(), onBadgeClicked)
    }

    /**
     * The follower and following counts side by side; each count is a button that opens its list.
     * The followers button is handed to [onFollowersButton] so a follow can update its count.
     */
    fun addFollowCounts(followers: Int, following: Int,
                        onFollowersClicked: MNConsumer<in LegacyButtonComponent>,
                        onFollowingClicked: MNConsumer<in LegacyButtonComponent>,
                        onFollowersButton: MNBiConsumer<in LegacyButtonComponent, in Int>): HorizontalSplitContainerComponent {
        // Builds one column: a button that shows the count as text, with its label below it. It
        // returns both, so the caller can keep hold of the button.
        fun countColumn(count: Int, @StringRes labelId: Int, onClick: MNConsumer<in LegacyButtonComponent>): Pair<ContainerComponent, LegacyButtonComponent> {
            val button = LegacyButtonComponent.create(count.toString(), 124)
            button.setOnClickListener { onClick.accept(it) }
            val column = ContainerComponent.create()
            column.addChild(button)
            column.addChild(TextComponent.create(labelId, BODY_STYLE, 1).withTopMarginRes(R.dimen.pixel_5dp))
            return column to button
        }
        val (followersColumn, followersButton) = countColumn(followers, R.string.followers, onFollowersClicked)
        // The following button is not kept; only the followers button is handed out.
        val (followingColumn, _) = countColumn(following, R.string.following, onFollowingClicked)
        // Called with the starting count before the split is added to the screen, so the caller
        // can store the button for later updates.
        onFollowersButton.accept(followersButton, followers)
        val split = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            .setLeftComponent(followersColumn.withRightMarginRes(R.dimen.pixel_5dp))
            .setRightComponent(followingColumn.withLeftMarginRes(R.dimen.pixel_5dp))
        return addMainContainerComponent(split.withTopMarginRes(R.dimen.pixel_20dp))
    }

    /** "Referred by" the member who brought this one in; a tap opens the referrer's profile. */
    fun addReferredBy(referrer: PersonThinData): TextComponent =
        addText(getString(R.string.referred_by, referrer.fullName), BODY_STYLE, 1)
            .setOnClickListener { FragmentNavigator.showFragment(ProfileFragment.createForUser(referrer.id)) }

    /** The avatars of the members that [personId] referred; a tap opens the whole list. */
    fun addReferredMembers(members: List<MemberData>, personId: Long): ContainerComponent? {
        // Returns null and adds nothing when nobody was referred.
        if (members.isEmpty()) return null
        val section = ContainerComponent.create().withTopMarginRes(R.dimen.pixel_16dp) as ContainerComponent
        section.addChild(TextComponent.create(R.string.referred_members, SECTION_TITLE_STYLE).withBottomMarginRes(R.dimen.pixel_8dp))
        val avatars = StackedAvatarModel().setAvatars(members.map { AvatarUrlItem(it.avatarUrl) })
        // A tap opens the full referred list for personId, titled with the same string as the
        // section.
        section.addChild(StackedAvatarComponent(avatars).setOnClickListener {
            GeneralMembersListFragment.forAssociation(personId, getString(R.string.referred_members),
                GeneralMembersListFragment.ListType.REFERRED).show()
        })
        return addMainContainerComponent(section)
    }

    /** The member's upcoming events by title, then a button that runs [onSeeMore]. */
    fun addEvents(events: List<com.syrino.android.data.models.Event>, onSeeMore: MNAction): ContainerComponent? {
        // Returns null and adds nothing when there are no events; otherwise the events are listed
        // in the order given.
        if (events.isEmpty()) return null
        val section = ContainerComponent.create().withTopMarginRes(R.dimen.pixel_16dp) as ContainerComponent
        section.addChild(TextComponent.create(R.string.events, SECTION_TITLE_STYLE).withBottomMarginRes(R.dimen.pixel_8dp))
        for (event in events) {
            section.addChild(TextComponent.create(event.title, BODY_STYLE).withBottomMarginRes(R.dimen.pixel_5dp))
        }
        section.addChild(LegacyButtonComponent.create(R.string.see_more, 124).setOnClickListener { onSeeMore.run() })
        return addMainContainerComponent(section)
    }

    /**
     * The whole profile of [person]: avatar, name, mini bio, the action buttons held by
     * [actionContainer], then (with [showExtendedData]) segment, location, links and introduction.
     * The edit callbacks are wired only on the signed-in user's own profile.
     */
    fun createFullLayout(actionContainer: ContainerComponent, person: Person, showExtendedData: Boolean,
                         onEditProfile: () -> Unit, onFollowCountClicked: () -> Unit,
                         onBadgesClicked: () -> Unit, onInterestClicked: () -> Unit,
                         onLocationClicked: () -> Unit) {
        // Stored before the early return, so chatWithUser and the person-checked scroll also work
        // on ProfileFragment.
        shownPerson = person
        // The profile screen is drawn whole by ProfileRenderAction, once the member's supplemental
        // data (cover, spaces, events, links, referrals) has come in.
        if (this is ProfileFragment) return app.consumers5.SwitchConsumer(this, 13).accept(person)
        removeSpinnerPlaceholder()
        // The spinner and actionContainer are taken out along with everything else;
        // actionContainer is added back further down, after the edit button.
        mainContainer.removeChild(actionContainer)
        clearMainContainer()
        val own = person.isCurrentUser

        // On someone else's profile, tapping the avatar does nothing.
        addAvatar(person.avatarUrl).setOnClickListener { if (own) onEditProfile() }
        addText(person.fullName, NAME_STYLE, 1)
        if (person.miniBio.isNotBlank()) addText(person.miniBio, BODY_STYLE, 1)
        // Gives, for example, "Followers: 12", and a tap runs the follow-count callback on any
        // profile.
        addText(getString(R.string.followers) + ": " + person.followers, BODY_STYLE, 1)
            .setOnClickListener { onFollowCountClicked() }

        if (own) {
            // The edit button is added only on the signed-in user's own profile.
            addMainContainerComponent(LegacyButtonComponent.create(R.string.edit_profile, 124)
                .withTopMarginRes(R.dimen.pixel_20dp)
                .setOnClickListener { onEditProfile() })
        }
        addMainContainerComponent(actionContainer)

        if (showExtendedData) {
            if (person.badge.isNotBlank()) {
                // The group is titled with the badge text and shows the ambassador level as its
                // single badge.
                addBadgeGroup(person.badge, arrayOf(BadgeModel.createProfileButtonBadge(text = MNString.fromString(person.ambassadorLevel.toString()))))
                { if (own) onBadgesClicked() }
            }
            if (person.hasCustomizedSegment()) {
                addBadgeGroup(person.segmentTitle, arrayOf(BadgeModel.createProfileButtonBadge(text = MNString.fromString(person.segmentTitle))))
                { if (own) onInterestClicked() }
            }
            if (person.location.isNotBlank()) {
                addBadgeGroup(R.string.location, arrayOf(BadgeModel.createProfileButtonBadge(
                    resImage = R.drawable.location_fill_16, text = MNString.fromString(person.location), tintColor = SMALL_ICON_COLOR)))
                { if (own) onLocationClicked() }
            }
            // An empty links list adds no section here, and the links can be edited only on the
            // user's own profile.
            addPersonalLinks(person.personalLinksList, own, false)
            if (person.introduction.isNotBlank()) {
                // The 20dp margin replaces the 10dp that addText sets.
                addText(R.string.introduction, SECTION_TITLE_STYLE).withTopMarginRes(R.dimen.pixel_20dp)
                addText(person.introduction, BODY_STYLE)
            }
        }
        // Renders once, after every component has been added.
        renderAndPopulate()
    }

    //endregion

    //region Navigation

    fun <V> getArgument(key: String, fallback: V): V = getArgumentSafe(key, fallback)

    fun scrollToComponent(component: BaseComponent<*, *>) {
        // Posted so that the view positions are read after layout. Adding the top of the component
        // and of each ancestor up to the scroll container gives its offset in the scrolled
        // content: a component 40px down in a section 300px down scrolls to 340.
        mScrollContainer.post {
            var top = 0
            var view: View? = component.rootView
            while (view != null && view !== mScrollContainer) {
                top += view.top
                view = view.parent as? View
            }
            mScrollContainer.smoothScrollTo(0, top)
        }
    }

    /** Scrolls to [component] (nothing when absent), smoothly or at once. */
    fun scrollToComponent(component: BaseComponent<*, *>?, smooth: Boolean) {
        if (component == null) return
        if (smooth) {
            scrollToComponent(component)
            return
        }
        // The jump uses only the component's own top, without the ancestor offsets that the smooth
        // path adds up.
        mScrollContainer.post { mScrollContainer.scrollTo(0, component.rootView.top) }
    }

    /** True once a cover image is shown on the profile. */
    fun hasBackgroundImage(): Boolean = backgroundImage != null

    /** The screen's title bar, attached on first use of its view. */
    private fun titleModel(): TitleModel {
        // Created and attached to the fragment when a title setter first needs it.
        val title = titleComponent ?: TitleComponent(TitleModel.createFor(this)).also {
            titleComponent = it
            it.attachToFragment(this)
        }
        return title.model
    }

    /** The screen's title leaves the popup's top bar with its view (unless another screen's took the bar); a new view attaches it anew. */
    override fun onDestroyView() {
        // The popup's title is removed only when it is this screen's title, so another screen's
        // title stays in the bar.
        if (titleComponent != null && titleComponent === FullScreenContainerDialog.titleComponent) {
            FullScreenContainerDialog.getInstance()?.removeTitleComponent()
        }
        // Cleared so the next view builds and attaches a fresh title.
        titleComponent = null
        super.onDestroyView()
    }

    fun setTitlePrimaryRightIcon(@DrawableRes iconRes: Int, onClick: MNConsumer<Any?>) {
        titleModel().setPrimaryRightIcon(iconRes) { onClick.accept(it) }
        titleComponent?.renderAndPopulate()
    }

    fun setTitleLeftButton(@StringRes textId: Int, onClick: MNAction) {
        titleModel().setPrimaryLeftTextButton(MNString.fromStringRes(textId)) { onClick.run() }
        titleComponent?.renderAndPopulate()
    }

    fun setTitleRightButton(@StringRes textId: Int, enabled: Boolean, onClick: MNAction) {
        val model = titleModel().setPrimaryRightTextButton(MNString.fromStringRes(textId)) { onClick.run() }
        // The enabled state is applied to the item found under that id, after the button has been
        // set.
        model.getRightItem("ID:Primary_Right_Action")?.markEnabled(enabled)
        titleComponent?.renderAndPopulate()
    }

    /** Scrolls to [component] of [person]'s profile once it is built (nothing when absent). */
    fun scrollToComponent(person: Person, component: BaseComponent<*, *>?) {
        // Does nothing unless the screen currently shows this same person.
        if (component == null || shownPerson?.id != person.id) return
        scrollToComponent(component)
    }

    /** Rebuilds the screen from fresh data, as after a follow or profile change. */
    fun updateAllProfileUIs() {
        Timber.d("Refreshing profile UI...")
        // Reruns setup, which rebuilds the body around the same container; the event subscription
        // is not started again.
        onSetupComponents()
    }

    fun chatWithUser() {
        // Does nothing until a person has been shown.
        shownPerson?.let { PairConversationDetailFragment.launchForMember(it) }
    }

    //endregion
}
