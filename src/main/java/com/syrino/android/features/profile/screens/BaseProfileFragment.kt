package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.Event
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
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import timber.log.Timber

/**
 * Shared frame of the profile screens: one main container in the scrolling body, and the builders
 * that the viewing (ProfileFragment) and editing (ProfileEditFragment) screens fill it with.
 */
abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : DynamicComponentFragment() {

    companion object {
        @JvmField val SMALL_ICON_COLOR: MNColor = MNColor.grey_3

        private const val NAME_STYLE = 2097184
        private const val BODY_STYLE = 3145728
        private const val SECTION_TITLE_STYLE = 2162976
    }

    private val mainContainer = ContainerComponent.create()
    private var spinnerPlaceholder: PlaceholderComponent? = null
    private var backgroundImage: ImageComponent? = null
    private var shownPerson: Person? = null
    private var profileEventsSubscribed = false

    /** The personal links section of the layout last built, if it has one. */
    var linksContainer: ContainerComponent? = null
        private set

    /** A profile belongs to the network, not to one of its spaces. */
    override fun getPrimarySpaceContext(): OwnableSpace = Network.current()

    override fun onSetupComponents() {
        clearBodyComponents()
        addBodyComponent(mainContainer)
        if (!profileEventsSubscribed) {
            profileEventsSubscribed = true
            lifecycleScope.launch { MBApplication.getEventBus().subscribe().collect { onProfileEvent(it) } }
        }
    }

    /** A cover picked in CoverPhotoDialog is staged on the user and shown by the editor. */
    private fun onProfileEvent(event: Event) {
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
        mainContainer.clearChildren()
        backgroundImage = null
        linksContainer = null
    }

    fun addSpinnerPlaceholder() {
        removeSpinnerPlaceholder()
        val placeholder = PlaceholderComponent.darkSpinnerTallPlaceholder()
        spinnerPlaceholder = placeholder
        mainContainer.addChild(placeholder)
    }

    fun removeSpinnerPlaceholder() {
        spinnerPlaceholder?.let { mainContainer.removeChild(it) }
        spinnerPlaceholder = null
    }

    fun <C : BaseComponent<*, *>> addMainContainerComponent(component: C): C {
        mainContainer.addChild(component)
        return component
    }

    fun <C : BaseComponent<*, *>> addChildComponent(component: C): C = addMainContainerComponent(component)

    /** Removes the components that follow [component] in the main container (none when absent). */
    fun removeAllComponentsAfter(component: BaseComponent<*, *>) {
        if (!mainContainer.hasChild(component)) return
        while (mainContainer.getChildAt(mainContainer.getChildCount() - 1) !== component) {
            mainContainer.removeChild(mainContainer.getChildAt(mainContainer.getChildCount() - 1))
        }
    }

    override fun renderAndPopulate() {
        mainContainer.renderAndPopulate()
    }

    //endregion

    //region Builders

    fun addAvatar(avatarUrl: String): ImageComponent =
        addAvatarImage(ImageModel().setImageUrl(avatarUrl))

    fun addAvatar(avatar: Bitmap): ImageComponent {
        val component = addAvatarImage(ImageModel())
        component.setOnImageLoadedListener { it.b.image.setImageBitmap(avatar) }
        return component
    }

    private fun addAvatarImage(model: ImageModel): ImageComponent {
        model.setPlaceholderImageResId(R.drawable.greyed_default_avatar)
        return addMainContainerComponent(ImageComponent(model).withTopMarginRes(R.dimen.pixel_20dp))
    }

    /** The cover image behind the profile; a new pick shows at once, before it is saved. */
    fun setBackgroundImage(bitmap: Bitmap) {
        val image = backgroundImage ?: addMainContainerComponent(ImageComponent(ImageModel())).also {
            backgroundImage = it
        }
        image.setOnImageLoadedListener { it.b.image.setImageBitmap(bitmap) }
        image.renderAndPopulate()
    }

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
        val group = ContainerComponent.create().withTopMarginRes(R.dimen.pixel_16dp) as ContainerComponent
        group.addChild(TextComponent.create(title, SECTION_TITLE_STYLE).withBottomMarginRes(R.dimen.pixel_8dp))
        group.addChild(BadgeFlowComponent.create(*badges).setOnBadgeClickListener { onBadgeClicked(it) })
        return addMainContainerComponent(group)
    }

    fun addBadgeGroup(@StringRes titleId: Int, badges: Array<BadgeModel>, onBadgeClicked: (BadgeModel) -> Unit): ContainerComponent =
        addBadgeGroup(getString(titleId), badges, onBadgeClicked)

    /** The links section; an editable one ends in a button that opens the links editor. */
    fun addPersonalLinks(links: List<EmbeddedLinkData>, editable: Boolean, showWhenEmpty: Boolean): ContainerComponent? {
        if (links.isEmpty() && !showWhenEmpty) return null
        val section = ContainerComponent.create().withTopMarginRes(R.dimen.pixel_16dp) as ContainerComponent
        section.addChild(TextComponent.create(R.string.personal_links, SECTION_TITLE_STYLE).withBottomMarginRes(R.dimen.pixel_8dp))
        for (link in links) {
            val title = if (link.title.isBlank()) link.url else link.title
            section.addChild(TextComponent.create(MNString.fromString("<a href=\"${link.url}\">$title</a>"), BODY_STYLE)
                .withBottomMarginRes(R.dimen.pixel_5dp))
        }
        if (editable) {
            section.addChild(LegacyButtonComponent.create(R.string.personal_links, 124)
                .setOnClickListener { FragmentNavigator.showFragment(PersonalLinksEditFragment.create()) })
        }
        linksContainer = section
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
        shownPerson = person
        removeSpinnerPlaceholder()
        mainContainer.removeChild(actionContainer)
        clearMainContainer()
        val own = person.isCurrentUser

        addAvatar(person.avatarUrl).setOnClickListener { if (own) onEditProfile() }
        addText(person.fullName, NAME_STYLE, 1)
        if (person.miniBio.isNotBlank()) addText(person.miniBio, BODY_STYLE, 1)
        addText(getString(R.string.followers) + ": " + person.followers, BODY_STYLE, 1)
            .setOnClickListener { onFollowCountClicked() }

        if (own) {
            addMainContainerComponent(LegacyButtonComponent.create(R.string.edit_profile, 124)
                .withTopMarginRes(R.dimen.pixel_20dp)
                .setOnClickListener { onEditProfile() })
        }
        addMainContainerComponent(actionContainer)

        if (showExtendedData) {
            if (person.badge.isNotBlank()) {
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
            addPersonalLinks(person.personalLinksList, own, false)
            if (person.introduction.isNotBlank()) {
                addText(R.string.introduction, SECTION_TITLE_STYLE).withTopMarginRes(R.dimen.pixel_20dp)
                addText(person.introduction, BODY_STYLE)
            }
        }
        renderAndPopulate()
    }

    //endregion

    //region Navigation

    fun <V> getArgument(key: String, fallback: V): V = getArgumentSafe(key, fallback)

    fun scrollToComponent(component: BaseComponent<*, *>) {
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

    /** Scrolls to [component] of [person]'s profile once it is built (nothing when absent). */
    fun scrollToComponent(person: Person, component: BaseComponent<*, *>?) {
        if (component == null || shownPerson?.id != person.id) return
        scrollToComponent(component)
    }

    /** Rebuilds the screen from fresh data, as after a follow or profile change. */
    fun updateAllProfileUIs() {
        Timber.d("Refreshing profile UI...")
        onSetupComponents()
    }

    fun chatWithUser() {
        shownPerson?.let { PairConversationDetailFragment.launchForMember(it) }
    }

    //endregion
}
