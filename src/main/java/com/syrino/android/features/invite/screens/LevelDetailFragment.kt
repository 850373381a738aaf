/*
 * Shows one ambassador reward level: its icon, a reward description, optional redemption
 * instructions, a prompt toward the next level, a copyable referral link and a link to the
 * member's referrals. The level id and space id come from the arguments that create writes, with
 * the current user's level and the current network as defaults. onCreate logs a view event and
 * starts fetching the referral link, which fills the clipboard field whenever it arrives.
 * onSetupComponents then configures the components and adds them in display order, with several
 * sections depending on whether the level has custom reward data.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.extensions.load
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable
import app.payments.actions.DisabledSpaces

class LevelDetailFragment : FullComponentFragment(), DisableSpaceContext {
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    val clipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private val rewardHeaderComponent = TextComponent(TextModel())
    private val rewardBodyComponent = TextComponent(TextModel())
    private val redeemHeaderComponent = TextComponent(TextModel())
    private val redeemBodyComponent = TextComponent(TextModel())
    private val inviteComponent = TextComponent(TextModel())
    private val viewReferralsComponent = TextComponent(TextModel())
    /**
     * Resolved on first access from the "space" argument written by create, with the current
     * network's id supplied as the default.
     */
    val spaceId: Long by lazy { getArgumentSafe("space", Network.current().id) }
    private val ambassadorLevelId: Long by lazy {
        getArgumentSafe("ambassador_level", User.current().currentAmbassadorLevel.id)
    }
    /**
     * The level is looked up on the current network, not on spaceId; onCreate's analytics call is
     * its first access.
     */
    private val ambassadorLevel: AmbassadorLevel by lazy { Network.current().getAmbassadorLevelById(ambassadorLevelId) }
    /**
     * Built on first access, which happens in onSetupComponents when the image is loaded.
     */
    private val iconViewLazy by lazy { IconView(viewContext) }
    private val iconComponentLazy by lazy { ViewComponent(iconViewLazy) }

    companion object {
        @JvmStatic
        fun create(ambassadorLevelId: Long, spaceId: Long): LevelDetailFragment {
            val fragment = LevelDetailFragment()
            // A freshly constructed fragment has no arguments yet, so a new Bundle is normally
            // used here.
            val arguments = fragment.arguments ?: Bundle()
            val values = LinkedHashMap<String, Any>()
            values["ambassador_level"] = ambassadorLevelId
            values["space"] = spaceId
            // Both values are boxed Longs, which are Serializable, so the cast holds; the keys
            // must match those read by spaceId and ambassadorLevelId.
            for ((key, value) in values) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event name embeds the level name, e.g. a level called Gold gives "Viewed Gold reward
        // level layout".
        Analytics.sendSpaceEvent(
            "Viewed %s reward level layout".format(ambassadorLevel.name),
            "view",
            "space",
            Network.current().id.toString(), spaceId
        )
        // The link is requested for the current network id rather than spaceId. Failure is
        // ignored, so the clipboard field keeps whatever text its model already had.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { link ->
                clipboardFieldComponent.model.text = link
                // The result can arrive after the components are attached, so the field is
                // re-rendered to show the new text.
                clipboardFieldComponent.render()
            },
            { }
        )
    }

    override fun onSetupComponents() {
        titleComponent.apply {
            model.colorStyle = 0
            model.setTitle(ambassadorLevel.name)
            attachToFragment(this@LevelDetailFragment)
        }

        iconViewLazy.load(ambassadorLevel.imageUrl)
        iconComponentLazy.apply {
            iconViewLazy.iconSize = (64)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
            withTopMarginRes(R.dimen.pixel_40dp)
            addBodyComponent(this)
        }

        rewardHeaderComponent.apply {
            model.setText(MNString.fromStringRes(R.string.your_reward))
            style = 2162976
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
            withTopMarginRes(R.dimen.pixel_24dp)
        }

        (if (ambassadorLevel.customRewardData.isNotEmpty()) {
            // Levels with custom reward data get a template that includes the reward; otherwise
            // only the level name fills the empty-reward template.
            MNString.fromStringRes(
                R.string.ambassador_reward_instructions_template,
                ambassadorLevel.name,
                ambassadorLevel.reward
            )
        } else {
            MNString.fromStringRes(
                R.string.ambassador_empty_reward_instructions_template,
                ambassadorLevel.name
            )
        }).let {
            rewardBodyComponent.apply {
                model.setText(it)
                style = 4260608
                horizontalAlignment = Gravity.CENTER_HORIZONTAL
                withHorizontalMarginsRes(R.dimen.pixel_24dp)
                withTopMarginRes(R.dimen.pixel_14dp)
            }
        }

        // Components appear in the order of these addBodyComponent calls, so the header must be
        // added before the body.
        addBodyComponent(rewardHeaderComponent)
        addBodyComponent(rewardBodyComponent)

        // The redemption section, holding the level's hostMessage, is only added for levels with
        // custom reward data.
        if (ambassadorLevel.customRewardData.isNotEmpty()) {
            redeemHeaderComponent.apply {
                model.setText(MNString.fromStringRes(R.string.ambassador_how_to_redeem_title))
                style = 5309216
                horizontalAlignment = Gravity.CENTER_HORIZONTAL
                withTopMarginRes(R.dimen.pixel_40dp)
            }

            redeemBodyComponent.apply {
                model.setText(ambassadorLevel.customRewardData.hostMessage)
                style = 4260608
                horizontalAlignment = Gravity.CENTER_HORIZONTAL
                withTopMarginRes(R.dimen.pixel_8dp)
            }

            addBodyComponent(redeemHeaderComponent)
            addBodyComponent(redeemBodyComponent)
        }

        inviteComponent.apply {
            // The next level comes from the current user, not from the level being shown; an empty
            // result falls back to the generic invite text.
            val nextLevel = User.current().getNextAmbassadorLevel()

            model.setText(
                if (nextLevel.isEmpty()) {
                    MNString.fromStringRes(R.string.invite_more_members)
                } else {
                    MNString.fromStringRes(R.string.invite_more_members_template, nextLevel.name)
                }
            )
            style = 5309216
            horizontalAlignment = Gravity.CENTER_HORIZONTAL

            // A smaller top margin is used when the redemption section sits directly above;
            // otherwise the gap follows the reward body.
            if (ambassadorLevel.customRewardData.isNotEmpty()) {
                withTopMarginRes(R.dimen.pixel_32dp)
            } else {
                withTopMarginRes(R.dimen.pixel_40dp)
            }
        }

        clipboardFieldComponent.apply {
            withMarginsRes(R.dimen.pixel_16dp)
            model.apply {
                // Themed from the space passed in the arguments, matching the referrals link
                // below.
                setThemeContext(FlexSpace.get(spaceId))
                copyButtonText = (MNString.fromStringRes(R.string.copy_link))
                successMessage = (MNString.fromStringRes(R.string.success_copy_invite_link))
                copyButtonIcon = R.drawable.link_24
                // Runs after a successful copy and logs the click against both the current network
                // id and spaceId.
                onAfterCopied = MNAction {
                    Analytics.sendSpaceEvent(
                        "Clicked copy invite link",
                        "click",
                        "space",
                        Network.current().id.toString(), spaceId
                    )
                }
            }
        }

        addBodyComponent(inviteComponent)
        addBodyComponent(clipboardFieldComponent)

        viewReferralsComponent.apply {
            style = 5570560
            withTopMarginRes(R.dimen.pixel_40dp)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
            model.apply {
                setThemeContext(FlexSpace.get(spaceId))
                setText(R.string.ambassador_view_referrals)
                onClickHandler = MNConsumer {
                    Analytics.sendSpaceEvent(
                        "Clicked view referrals",
                        "click",
                        "space",
                        Network.current().id.toString(), spaceId
                    )
                    // The event is sent before navigating to the referrals screen for the same
                    // space.
                    AmbassadorModule.openMemberReferralsFragment(spaceId)
                }
            }
        }

        addBodyComponent(viewReferralsComponent)
    }

    /**
     * This screen reports an empty disabled space as its primary space context instead of a real
     * space.
     */
    override fun getPrimarySpaceContext(): OwnableSpace = DisabledSpaces.emptySpace(this)
    override fun isPopupNavigation(): Boolean = true
}
