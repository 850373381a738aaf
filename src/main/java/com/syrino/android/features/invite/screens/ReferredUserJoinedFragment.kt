/*
 * Shows a popup screen announcing that a referred member has joined the current network, with
 * confetti, the member's avatar and one action button. The member is stored in the argument bundle
 * by create and read lazily from it. onCreate logs a view event and requests the network's
 * referral link; when the link arrives, getReferralLink writes it into the clipboard field that
 * onSetupComponents has already configured. The layout depends on two flags: whether the current
 * user can invite, and whether the ambassador feature is on, which swaps the plain copy-link text
 * for a reward card. On detach, the user's new-ambassador-level marker is cleared.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.io.Serializable

class ReferredUserJoinedFragment : FullComponentFragment(), DisableSpaceContext {
    companion object {
        /**
         * Puts the member into the fragment's arguments under the "user" key, reusing any existing
         * bundle and creating one otherwise. Each value is cast to Serializable, so a MemberData
         * that is not Serializable would throw ClassCastException here.
         */
        fun create(newUser: MemberData): ReferredUserJoinedFragment {
            val fragment = ReferredUserJoinedFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>("user" to newUser)
            for ((key, value) in values) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Read on first access; an empty MemberData is passed as the fallback when the "user" argument
     * is absent.
     */
    private val newUser: MemberData by lazy {
        getArgumentSafe("user", MemberData())
    }
    /**
     * Both flags are held in Lazy objects read through .value, so each lookup runs once, at first
     * use in onSetupComponents, and later changes to the user or network are not seen by this
     * screen.
     */
    private val canInvite = lazy { User.current().canNetworkInvite() }
    private val ambassadorEnabled = lazy { Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) }

    override fun isSkipOnBack() = true
    override fun isPopupNavigation() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendSpaceEvent(
            "viewed invite accepted modal",
            "view",
            "modal",
            "viewed_invite_accepted_modal",
            Network.current().id
        )
        // The failure callback is empty, so if the request fails, the clipboard field keeps
        // whatever text it already had.
        NetworkPresenter.getReferralLink(this, Network.current().id, this::getReferralLink, { })
    }

    override fun onSetupComponents() {
        withBodyBackgroundColor(MNColor.grey_8.get(this))
        withFooterBackgroundColor(MNColor.grey_8.get(this))
        // actionButtonComponent is lateinit and only assigned here, so any use before
        // onSetupComponents throws. Its label uses the same isPrivateChatEnabled check as onClick,
        // so the label and the action always match.
        actionButtonComponent = LegacyButtonComponent.create(
            when {
                User.current().isPrivateChatEnabled(newUser) -> MNString.fromStringRes(R.string.say_hello)
                else -> MNString.fromStringRes(R.string.view_profile)
            },
            1001
        )


        titleComponent.model.setTitle(MNString.fromStringRes(R.string.user_joined_template, newUser.firstName))
            .setColorStyle(0)
        titleComponent.attachToFragment(this)

        // Confetti drawn over the whole screen
        val konfettiView = KonfettiView(requireContext())
        konfettiView.startRainParty()
        // Added as a custom foreground so the confetti is drawn above the body components rather
        // than inside the layout.
        setCustomForeground(konfettiView, -1, -1)

        // This padding only matters when the reward card is actually added, which also requires
        // canInvite.
        if (ambassadorEnabled.value) {
            rewardCardContainer.apply {
                withHorizontalPaddingRes(R.dimen.pixel_24dp)
                withVerticalPaddingRes(R.dimen.pixel_14dp)
                withBottomMarginRes(R.dimen.pixel_2dp)
            }
        }

        clipboardCardContainer.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            // With the ambassador flag on, the top padding is 19dp; otherwise it is 16dp. The card
            // style switches between 20 and 0 on the same flag.
            withTopPaddingRes(when {
                ambassadorEnabled.value -> R.dimen.pixel_19dp
                else -> R.dimen.pixel_16dp
            })
            withBottomPaddingRes(R.dimen.pixel_17dp)
            withBottomMarginRes(R.dimen.pixel_8dp)
            setStyle(when {
                ambassadorEnabled.value -> 20
                else -> 0
            })
        }

        contentContainer.apply {
            withHorizontalPaddingRes(R.dimen.pixel_36dp)
            // Pairs with the avatar margin below: with the flag on, the top padding is 40dp and
            // the avatar margin is 24dp; with it off, they are 90dp and 48dp.
            withTopPaddingRes(when {
                ambassadorEnabled.value -> R.dimen.pixel_40dp
                else -> R.dimen.pixel_90dp
            })
            withBottomPaddingRes(R.dimen.pixel_40dp)
        }

        messageComponent.model.setText(MNString.fromStringRes(R.string.new_referral_joined_message_template, newUser.fullName))
        messageComponent.horizontalAlignment = 1
        messageComponent.style = 3211520

        avatarComponent.model.addAvatar(newUser.avatarUrl, 0)
        avatarComponent.model.setSize(R.dimen.pixel_128dp)
        avatarComponent.horizontalAlignment = 1
        avatarComponent.withVerticalMarginRes(when {
            ambassadorEnabled.value -> R.dimen.pixel_24dp
            else -> R.dimen.pixel_48dp
        })

        actionButtonComponent.model.setOnClickHandler { onClick() }

        copyLinkComponent.model.setText(R.string.copy_link_below_invite_more_people)
        copyLinkComponent.horizontalAlignment = 1
        copyLinkComponent.style = 5309216

        clipboardComponent.model.apply {
            setThemeContext(Network.current())
            copyButtonText = MNString.fromStringRes(R.string.copy_link)
            successMessage = MNString.fromStringRes(R.string.success_copy_invite_link)
            copyButtonIcon = R.drawable.link_24
            setOnAfterCopied { }
        }

        if (ambassadorEnabled.value) {
            val containerWidth = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)
            separatorComponent.model.setWidth(containerWidth)
            rewardStatusComponent.model.size = containerWidth
            rewardStatusComponent.model.setOnClickHandler { }
            // An empty next level means there is none left, so the maximum-level message is shown.
            // Otherwise minimumReferral is both the plural quantity and a format argument; for
            // example, minimumReferral 5 and name "Gold" pick the plural for 5 with the arguments
            // ("Gold", 5).
            ambassadorLevelComponent.model.setText(User.current().getNextAmbassadorLevel().let {
                when {
                    it.isEmpty() -> MNString.fromStringRes(R.string.ambassador_current_level_max_message)
                    else -> MNString.fromPluralStringRes(
                        R.plurals.ambassador_current_level_message_template,
                        it.minimumReferral, it.name, it.minimumReferral)
                }
            })

            ambassadorLevelComponent.horizontalAlignment = 1
            ambassadorLevelComponent.style = 5309184
            ambassadorLevelComponent.withTopMarginRes(R.dimen.pixel_17dp)
            ambassadorLevelComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)
        }

        // Children are added in this order: message, avatar, button.
        contentContainer.apply {
            addChild(messageComponent)
            addChild(avatarComponent)
            addChild(actionButtonComponent)
        }
        addBodyComponent(contentContainer)
        // When the user cannot invite, only the content container is shown. The link is still
        // fetched in onCreate and written into the field, but the field is never attached.
        if(canInvite.value) {
            if (ambassadorEnabled.value) {
                rewardCardContainer.apply {
                    addChild(rewardStatusComponent)
                    addChild(separatorComponent)
                    addChild(ambassadorLevelComponent)
                }
                addBodyComponent(rewardCardContainer)
            } else {
                // Without the ambassador card, the field background becomes white, and markDirty
                // follows the change just as getReferralLink does after setting the text.
                clipboardComponent.model.apply {
                    setFieldBackgroundColor(MNColor.white)
                    markDirty()
                }
                addBodyComponent(copyLinkComponent)
            }
            clipboardCardContainer.addChild(clipboardComponent)
            addBodyComponent(clipboardCardContainer)
        }
    }


    /**
     * These initializers run at construction, before onSetupComponents uses them.
     * TitleModel.createFor receives this while the fragment is still being constructed.
     */
    private val contentContainer = ContainerComponent.create()
    private val clipboardCardContainer = ContainerComponent.createWhiteCard()
    private val rewardCardContainer = ContainerComponent.createWhiteCard()
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val messageComponent = TextComponent(TextModel())
    private val copyLinkComponent = TextComponent(TextModel())
    private val avatarComponent = StackedAvatarComponent(StackedAvatarModel())
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    private var separatorComponent = DividerComponent.separator(MNColor.grey_7, false)
    private val ambassadorLevelComponent = TextComponent(TextModel())
    val clipboardComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private lateinit var actionButtonComponent: LegacyButtonComponent

    /**
     * Clears the marker before the superclass detach runs, so it is reset whenever this popup
     * leaves its host.
     */
    override fun onDetach() {
        User.current().clearAmbassadorNewLevelReached()
        super.onDetach()
    }

    /**
     * Success callback of the referral-link request. It may run after setup has already attached
     * the field, so markDirty is called after the text is set.
     */
    private fun getReferralLink(link: String) {
        clipboardComponent.model.fieldText = link
        clipboardComponent.model.markDirty()
    }

    /**
     * Uses the same check as the button label: when private chat with the member is enabled, it
     * opens a pair conversation; otherwise it shows the member's profile.
     */
    private fun onClick() {
        if (User.current().isPrivateChatEnabled(newUser)) PairConversationDetailFragment.launchForMember(newUser)
        else BrowserUtil.viewUserProfile(newUser)
    }

}
