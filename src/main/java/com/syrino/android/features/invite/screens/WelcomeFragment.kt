/*
 * Shows a welcome popup to the current user. It features the person who referred them, confetti,
 * both avatars and two buttons. `onCreate` sends a view analytics event tagged with the current
 * network id. `onSetupComponents` clears the user's new-user flag, then builds and adds the body
 * components. Whether private chat with the referrer is enabled chooses both the first button's
 * label and the body text wording.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle

import app.billing.DeferredConsumer

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import nl.dionsegijn.konfetti.xml.KonfettiView

class WelcomeFragment : FullComponentFragment(), DisableSpaceContext {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val bodyTextComponent = TextComponent(TextModel())
    private val avatarComponent = StackedAvatarComponent(StackedAvatarModel())
    /**
     * The label is chosen when the fragment is constructed, not in `onSetupComponents`. This means
     * `User.current()` and `referredBy` are read at construction time.
     */
    private val privateChatButton = LegacyButtonComponent.create(
        if (User.current().isPrivateChatEnabled(referredBy)) R.string.say_hello else R.string.view_profile,
        1001
    )
    private val exploreButton = LegacyButtonComponent.create(R.string.let_me_explore_first, 2121)

    companion object {
        @JvmStatic
        fun create(): WelcomeFragment {
            return WelcomeFragment()
        }
    }

    /**
     * Computed on every access from `User.current()`, so each use sees the current user's
     * referrer.
     */
    val referredBy: PersonThinData
        get() {
            return User.current().referredBy
        }

    override fun isPopupNavigation(): Boolean = true
    override fun isSkipOnBack(): Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val space = Network.current()
        Analytics.sendSpaceEvent(
            "viewed invitee welcome modal",
            "view",
            "modal",
            "viewed_invitee_welcome_modal",
            space.id
        )
    }

    override fun onSetupComponents() {
        // Clears the flag as soon as the components are built, before any button is tapped.
        User.current().clearIsNewUser()

        withBodyBackgroundColor(MNColor.grey_8.get(this))

        titleComponent.model.apply {
            setTitle(R.string.welcome_template)
            colorStyle = 0
        }
        titleComponent.attachToFragment(this)

        // Overlays a confetti view, already started by `startRainParty`, as the screen's custom
        // foreground.
        setCustomForeground(KonfettiView(requireContext()).startRainParty(), -1, -1)

        bodyTextComponent.model.text = MNString.fromStringRes(
            when {
                // The same condition as the button label, checked again here, so the text and
                // label agree unless the setting changes between construction and setup.
                User.current().isPrivateChatEnabled(referredBy) -> R.string.welcome_text_template
                else -> R.string.welcome_text_private_chat_off_template
            }, referredBy.fullName
        )

        bodyTextComponent.style = 3211520
        bodyTextComponent.withTopMarginRes(R.dimen.pixel_64dp)
        bodyTextComponent.withHorizontalMarginsRes(R.dimen.pixel_36dp)
        bodyTextComponent.horizontalAlignment = 1

        avatarComponent.model.apply {
            // The referrer's avatar is added first and the current user's second, with
            // `mirrorLayout` set.
            addAvatar(referredBy.avatarUrl, 1)
            addAvatar(User.current().avatarUrl, 1)
            layout = 2
            spacing = 0
            size = R.dimen.pixel_128dp
            mirrorLayout = true
        }
        avatarComponent.withTopMarginRes(R.dimen.pixel_48dp)
        avatarComponent.horizontalAlignment = 1

        privateChatButton.model.apply {
            onClickHandler = DeferredConsumer(this@WelcomeFragment, 7)
        }
        privateChatButton.withTopMarginRes(R.dimen.pixel_48dp)
        privateChatButton.withHorizontalMarginsRes(R.dimen.pixel_24dp)

        exploreButton.model.apply {
            setThemeContext(Network.current())
            // "Let me explore first" just closes the popup through the navigator's back handling.
            onClickHandler = MNConsumer { FragmentNavigator.handleBackPressed() }
        }
        exploreButton.withBottomMarginRes(R.dimen.pixel_64dp)
        exploreButton.withTopMarginRes(R.dimen.pixel_16dp)
        exploreButton.withHorizontalMarginsRes(R.dimen.pixel_24dp)

        // The components are added in this order, top to bottom: text, avatars, chat or profile
        // button, explore button.
        addBodyComponent(bodyTextComponent)
        addBodyComponent(avatarComponent)
        addBodyComponent(privateChatButton)
        addBodyComponent(exploreButton)
    }
}
