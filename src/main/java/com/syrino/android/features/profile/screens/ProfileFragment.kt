/*
 * Shows a member's profile. On setup it clears the screen and shows a spinner. It then loads the
 * data and hands it to onMemberLoaded: the signed-in user's own data comes through a refresh, and
 * any other member's data comes from the network. onMemberLoaded stores member and person, builds
 * the action buttons into container, lays out the full profile and applies the optional scroll
 * target. A later private-chat toggle event can rebuild the buttons at any time. The companion
 * builds instances whose arguments carry user_id and scroll_target.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import timber.log.Timber
import java.io.Serializable

/**
 * Fragment for viewing a user's profile
 */
class ProfileFragment : BaseProfileFragment<ProfileFragment>() {
    /**
     * Int values for the scroll_target argument and for launchProfileEdit. Source retention keeps
     * the annotation only as a marker on parameters, not at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScrollTarget {
        companion object {
            const val DEFAULT = 0
            const val BADGES = 1
            const val INTEREST = 2
            const val LOCATION = 3
            const val LINKS = 4
            const val INTRODUCTION = 8
            const val EVENTS = 9
        }
    }

    lateinit var person: Person
    lateinit var member: MemberThinData
    /**
     * Set by refreshActionButtons in either button layout. It stays null on the user's own
     * profile, because refreshActionButtons returns early there.
     */
    var followButton: LegacyButtonComponent? = null
    var chatButton: LegacyButtonComponent? = null
    /** The followers count button, whose title a follow or unfollow moves by one. */
    var followerCountButton: LegacyButtonComponent? = null
    /**
     * Alias for followerCountButton: reading or writing it reads or writes that same field.
     */
    var buttonComponent: LegacyButtonComponent?
        get() = followerCountButton
        set(value) { followerCountButton = value }
    /**
     * Holds only the follow and chat buttons. refreshActionButtons empties and refills it, and
     * onMemberLoaded adds it to the screen and passes it to createFullLayout.
     */
    val container = ContainerComponent(ContainerModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Chat-toggle events before the profile has loaded are ignored. After that, each one updates
        // the cached member only when its user id matches the shown profile, but
        // refreshActionButtons runs after every event.
        TogglePrivateChatHandler().subscribeToEvent(this) { event ->
            if (!::member.isInitialized) return@subscribeToEvent
            when (event) {
                is ToggleMemberPrivateChatEvent -> {
                    if (event.userId == member.id) {
                        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                    }
                }
                else -> {}
            }
            refreshActionButtons()
        }
        // If loading fails, both error callbacks below only log, so nothing else is added after
        // the spinner.
        clearMainContainer()
        addSpinnerPlaceholder()

        // Falls back to -1 when no user_id argument was passed.
        val userId = getArgumentSafe("user_id", -1L)
        val consumer = { member: MemberThinData, person: Person ->
            onMemberLoaded(member, person)
        }
        // On the own profile, the refreshed current-user data serves as both the member and the
        // source of the Person. Any other id is fetched through getMember.
        if (User.current().id == userId) {
            User.current()
                .refresh(this,
                         { val profile = User.current().data; consumer(profile, Person.create(profile)) },
                         { error -> Timber.e("Unable to refresh profile for user %d: %s", userId, error) })
        } else {
            NetworkPresenter.getMember(this, userId,
                                       { member -> consumer(member, Person.create(member)) },
                                       { error -> Timber.e("Unable to load profile for user %d: %s", userId, error) }
            )
        }
    }

    private fun onMemberLoaded(member: MemberThinData, person: Person) {
        this.member = member
        this.person = person
        // Runs before createFullLayout, so followButton is already set when the layout's scroll
        // callback reads it.
        refreshActionButtons()

        removeAllComponentsAfter(container)
        addChildComponent(container)
        createFullLayout(
            container, person, showExtendedData = true,
            { launchProfileEdit(ScrollTarget.DEFAULT) },
            { scrollToComponent(person, followButton) },
            { launchProfileEdit(ScrollTarget.BADGES) },
            { launchProfileEdit(ScrollTarget.INTEREST) },
            { launchProfileEdit(ScrollTarget.LOCATION) }
        )

        // Only LINKS scrolls here. DEFAULT does nothing, and every other target, such as BADGES or
        // EVENTS, is logged and ignored.
        when (val target = getArgument("scroll_target", ScrollTarget.DEFAULT)) {
            ScrollTarget.LINKS -> scrollToComponent(person, linksContainer)
            ScrollTarget.DEFAULT -> {}
            else -> Timber.w("Unrecognized scroll target %s. No scrolling will be performed.", target)
        }
    }

    //region Action Buttons

    fun launchProfileEdit(scrollTarget: Int) {
        Timber.d("Launching Profile Edit UI...")
        FragmentNavigator.showFragment(ProfileEditFragment.create(scrollTarget))
    }

    /** Opens the profile editor at [section] (a ProfileEditFragment.EditTarget). */
    fun showSection(section: Int) = launchProfileEdit(section)

    fun refreshActionButtons() {
        // person must already be set. onMemberLoaded sets it first, and the event handler returns
        // until member is set, which happens in the same step.
        if (person.isCurrentUser) return
        // Emptied first, so each call replaces the previous buttons instead of adding more.
        container.clearChildren()

        val hasFollowed = User.current().hasFollowedMember(person.id)
        val title = if (hasFollowed) R.string.following else R.string.follow
        // Button style 124 is used once the member is followed, 220 otherwise
        val buttonStyle = if (hasFollowed) 124 else 220

        val toggleFollow = {
            User.current().toggleFollowMember(this, person) { updateAllProfileUIs() }
        }

        // With private chat enabled, the follow button shares a split row with a chat button, each
        // with a 5dp inner margin. Otherwise the follow button stands alone and carries the 20dp
        // top margin itself.
        if (User.current().isPrivateChatEnabled(member)) {
            val leftStyle = if (User.current().hasFollowedMember(person.id)) 124 else 220
            val splitComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .withTopMarginRes(R.dimen.pixel_20dp)
            val leftButton = LegacyButtonComponent.create(title, leftStyle)
                .setOnClickListener { toggleFollow() }
                .withRightMarginRes(R.dimen.pixel_5dp)
            val rightButton = LegacyButtonComponent.create(R.string.chat, 220)
                .setOnClickListener { chatWithUser() }
                .withLeftMarginRes(R.dimen.pixel_5dp)
            splitComponent.setLeftComponent(leftButton).setRightComponent(rightButton)
            followButton = leftButton
            container.addChild(splitComponent)
        } else {
            // Created with style 124 and then given buttonStyle, so the final style follows the
            // follow state.
            val component = LegacyButtonComponent.create(title, 124)
            component.setOnClickListener { toggleFollow() }
            component.withTopMarginRes(R.dimen.pixel_20dp)
            component.setStyle(buttonStyle)
            followButton = component
            container.addChild(component)
        }
    }

    //endregion

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForCurrentUser(@ScrollTarget scrollTarget: Int = ScrollTarget.DEFAULT): ProfileFragment {
            // Passes the signed-in user's id, so onSetupComponents takes the refresh path.
            return createForUser(userId = User.current().id, scrollTarget = scrollTarget)
        }

        @JvmStatic
        @JvmOverloads
        fun createForUser(
            userId: Long,
            @ScrollTarget scrollTarget: Int = ScrollTarget.DEFAULT
        ): ProfileFragment {
            val fragment = ProfileFragment()
            // Each value is stored with putSerializable. A Long and an Int box to java.lang.Long
            // and java.lang.Integer, both of which are Serializable, so the cast holds.
            val arguments = fragment.arguments ?: Bundle()
            val values = mutableMapOf<String, Any>()
            values["user_id"] = userId
            values["scroll_target"] = scrollTarget
            for ((key, value) in values) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
