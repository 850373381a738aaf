/*
 * Builds a popup invite screen for one space. onSetupComponents adds the title, an ambassador
 * status card when the flag is on, the copy-link field, four invite buttons and, for hosts and
 * moderators, a requests link, then asks the server for the referral link. Every tap is forwarded
 * to a dispatch consumer built with this fragment and a case number, and the fetched link is
 * handed to CallbackConsumer case 6 wrapped in ReferralLinkData. referralLink starts empty, and
 * the texts built from it read its value only when they are requested.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import app.callbacks3.CallbackDispatcher
import app.callbacks3.DispatchConsumer
import app.consumers5.SwitchConsumer2
import app.dispatch.ConsumerDispatch
import app.dispatch.UiCallbackConsumer
import app.dispatch7.BoundConsumer
import app.fragments.actions.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * The invite screen of a space (the network by default): the member's referral link to copy or
 * share, and invitations by e-mail, text message or the device's contacts; hosts also reach the
 * pending join requests.
 */
class InviteFragment : FullComponentFragment(), DisableSpaceContext {

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val clipboardField = ClipboardFieldComponent(ClipboardFieldModel())

    /**
     * Without a space argument, the current network's id is passed as the fallback; being lazy, it
     * is read only after createForSpace has set the arguments.
     */
    val spaceId: Long by lazy { getArgumentSafe(ARGUMENT_SPACE_ID, Network.current().id) }

    /**
     * The space is looked up again on every access rather than cached.
     */
    val space: OwnableSpace get() = OwnableSpace.get(spaceId)

    var referralLink: String = ""

    /** The link the contacts screen invites with (MultiCallback case 7). */
    val inviteSource: String get() = referralLink
    var shareContent: String = ""

    /** The text message and share text: the invitation with the link. */
    val inviteMessageProperty: MNString
        get() = MNString.fromStringRes(R.string.ambassador_space_invite_template, space.siloName, space.name, referralLink)

    /**
     * With withLink false, only the share prompt is returned, without the link.
     */
    fun getEmailBody(withLink: Boolean): MNString =
        if (withLink) inviteMessageProperty else MNString.fromStringRes(R.string.ambassador_share_prompt_template)

    /**
     * With withPrompt true the result is the prompt, a newline, then the invitation carrying
     * referralLink; with false it is the invitation alone. requireContext() throws if the fragment
     * is not attached.
     */
    fun buildShareContent(withPrompt: Boolean): String {
        val invitation = MNString.fromStringRes(R.string.ambassador_invite_template, referralLink).get(requireContext())
        return if (withPrompt) MNString.fromStringRes(R.string.ambassador_share_prompt_template).get(requireContext()) + "\n" + invitation
        else invitation
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        titleComponent.model.setTitle(MNString.fromStringRes(R.string.invite_to_template, space.name).get(requireContext()))
        titleComponent.attachToFragment(this)

        // The feature flag is read from the current network, not from the space being invited to.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            // The member's ambassador level and progress; a tap opens the list of levels.
            addBodyComponent(RewardStatusComponent(RewardStatusModel().apply {
                size = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)
                setOnClickHandler(MNConsumer { ConsumerDispatch(this@InviteFragment, 4).accept(it) })
            }).withDefaultHorizontalMargins())
        }
        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.copy_link_below_invite_more_people)
        }).withDefaultHorizontalMargins())
        addBodyComponent(clipboardField.withDefaultHorizontalMargins())

        // Buttons appear in the order they are added; each forwards its NavigationButtonModel to a
        // different case number.
        addInviteButton(R.string.share_via_ellipsis, MNConsumer { CallbackDispatcher(this, 7).accept(it) })
        addInviteButton(R.string.email, MNConsumer { DispatchConsumer(this, 5).accept(it) })
        addInviteButton(R.string.text_message, MNConsumer { BoundConsumer(this, 8).accept(it) })
        addInviteButton(R.string.invite_from_contacts, MNConsumer { UiCallbackConsumer(this, 9).accept(it) })
        if (space.isHostOrModerator()) {
            // The pending join requests are a text link (SwitchConsumer2 case 10 takes its TextModel).
            addBodyComponent(TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.requests)
                setOnClickHandler(MNConsumer { SwitchConsumer2(this@InviteFragment, 10).accept(it) })
            }).withDefaultHorizontalMargins())
        }

        // Runs last, so every component, the clipboard field included, exists before the link can
        // arrive.
        fetchReferralLink()
    }

    private fun addInviteButton(titleRes: Int, onClick: MNConsumer<NavigationButtonModel>) {
        // The title is resolved to a String immediately, so this only works while the fragment is
        // attached.
        val model = NavigationButtonModel().setTitle(MNString.fromStringRes(titleRes).get(requireContext()))
        model.setOnClickHandler(onClick)
        addBodyComponent(NavigationButtonComponent(model))
    }

    /** The link comes from the server; the copy field and the share text follow it. */
    private fun fetchReferralLink() {
        // On failure the error is only logged; referralLink keeps its current value and the
        // request is not retried.
        NetworkPresenter.getReferralLink(this, spaceId,
            MNConsumer<String> { link ->
                CallbackConsumer(this, 6).accept(ReferralLinkData().apply { referralLink = link })
            },
            MNConsumer<CommandError> { Timber.w("Failed fetching referral link: ${it.message}") })
    }

    companion object {
        private const val ARGUMENT_SPACE_ID = "space_id"

        @JvmStatic
        fun createForSpace(spaceId: Long): InviteFragment = InviteFragment().apply {
            // The id is stored as a serializable Long under the same key that spaceId reads.
            arguments = Bundle().apply { putSerializable(ARGUMENT_SPACE_ID, spaceId) }
        }
    }
}
