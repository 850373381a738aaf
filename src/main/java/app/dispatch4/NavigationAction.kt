/*
 * Packs a target and a case number into a serializable action for UI callbacks: runThrows casts
 * target to the type its number needs and runs one step, such as pushing a search term into
 * Conversations, opening a space link attachment, retrying video playback or dismissing a dialog.
 * run gives the action to ActionDispatcher.execute and does nothing else. The companion adds a
 * separate invite action that uses neither field. The else branch chains into ClickAction case 8
 * to finish a TalriNorCompleteDialog dismissal.
 */
package app.dispatch4

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.screens.NetworkListSendingFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

import java.io.Serializable

/**
 * Runs one fixed action chosen by caseIndex against target. A wrong target type for an index makes
 * the cast throw ClassCastException. Indexes 0 to 11 are listed, and any other value takes the
 * else branch, which expects a TalriNorCompleteDialog.
 */
class NavigationAction(val target: Any, val caseIndex: Int): MNAction, Serializable {
	override fun runThrows() {
		when (caseIndex) {
			0 -> {
				val debouncer: MNDebouncer = target as MNDebouncer
				debouncer.scheduleUnlock()
			}
			1 -> {
				val self: DeepLinkContext = target as DeepLinkContext
				val router: DeepLinkRouter = DeepLinkRouter
				// Unlike DispatchAction2 case 1, success is signalled here without a debug log.
				self.signalSuccess()
			}
			2 -> {
				val self: SearchBarModel = target as SearchBarModel
				// Copies the model's current search term into Conversations each time this runs.
				Conversations.setSearchTerm(self.searchTerm)
			}
			3 -> {
				val composerComponent: ComposerComponent = target as ComposerComponent
				val companion: ComposerComponent.Companion = ComposerComponent.Companion
				composerComponent.toggleCroppedImage()
			}
			4 -> {
				val memberAttributionCardComponent: MemberAttributionCardComponent = target as MemberAttributionCardComponent
				memberAttributionCardComponent.handleAttributionAction()
			}
			5 -> {
				val largeLocationPromptCard: LargeLocationPromptCard = target as LargeLocationPromptCard
				// Clears the suggested-members model first, then opens profile editing directly at
				// the LOCATION_PICKER target.
				largeLocationPromptCard.completeSuggestedMembersModel.clear()
				ProfileEditFragment.create(ProfileEditFragment.EditTarget.LOCATION_PICKER).show()
			}
			6 -> {
				val inviteFragment: InviteFragment = target as InviteFragment
				val companion: InviteFragment.Companion = InviteFragment.Companion
				// Sends one shared event carrying the invite screen's spaceId as text and the
				// current network's id; nothing else happens in this case.
				Analytics.sendSharedEvent("shared from invite screen", "create", "space", inviteFragment.spaceId.toString(), "referral link", Network.current().id)
			}
			7 -> {
				val spaceLinkAttachmentSmallComponent: SpaceLinkAttachmentSmallComponent = target as SpaceLinkAttachmentSmallComponent
				// As in ClickAction case 4, a click handler on the model wins; without one, the
				// attachment's url is opened through UrlUtil.handleUrl.
				if ((spaceLinkAttachmentSmallComponent.model as SpaceLinkAttachmentModel).hasClickHandler()) {
					(spaceLinkAttachmentSmallComponent.model as SpaceLinkAttachmentModel).signalClick()
				} else {
					UrlUtil.handleUrl((spaceLinkAttachmentSmallComponent.model as SpaceLinkAttachmentModel).spaceLinkAttachment.url)
				}
			}
			8 -> {
				val exoPlayerProxy: ExoPlayerProxy = target as ExoPlayerProxy
				Timber.d("Re-Fetched Streaming Info. Retrying Playback...")
				// Logs before re-cueing, so the retry shows in the log even if prepareAndCue
				// throws; 0 is the argument passed on every run.
				exoPlayerProxy.prepareAndCue(0)
			}
			9 -> {
				val networkListSendingFragmentModel: NetworkListSendingFragmentModel = target as NetworkListSendingFragmentModel
				networkListSendingFragmentModel.successLiveData.setValue(true)
			}
			10 -> {
				// Dismissal goes through the static SSOProfileDialog.performDismiss, with the
				// dialog passed as its argument.
				SSOProfileDialog.performDismiss(target as SSOProfileDialog)
			}
			11 -> {
				val settingsBillingFragment: SettingsBillingFragment = target as SettingsBillingFragment
				val companion: SettingsBillingFragment.Companion = SettingsBillingFragment.Companion
				// Builds the update-card screen for a new card from the fragment's
				// billingCountries and hands it to openUpdateCard.
				settingsBillingFragment.openUpdateCard(UpdateCardFragment.createForNewCard(settingsBillingFragment.billingCountries))
			}
			else -> {
				val talriNorCompleteDialog: TalriNorCompleteDialog = target as TalriNorCompleteDialog
				val companion: TalriNorCompleteDialog.Companion = TalriNorCompleteDialog.Companion
				// Passes ClickAction(dialog, 8) to dismiss; that case in ClickAction runs the
				// dialog's onDismissListener.
				talriNorCompleteDialog.dismiss(ClickAction(talriNorCompleteDialog, 8))
			}
		}
	}

	/**
	 * Each listed index and else call ActionDispatcher.execute(this) identically.
	 */
	override fun run() {
		when (caseIndex) {
			0 -> ActionDispatcher.execute(this)
			1 -> ActionDispatcher.execute(this)
			2 -> ActionDispatcher.execute(this)
			3 -> ActionDispatcher.execute(this)
			4 -> ActionDispatcher.execute(this)
			5 -> ActionDispatcher.execute(this)
			6 -> ActionDispatcher.execute(this)
			7 -> ActionDispatcher.execute(this)
			8 -> ActionDispatcher.execute(this)
			9 -> ActionDispatcher.execute(this)
			10 -> ActionDispatcher.execute(this)
			11 -> ActionDispatcher.execute(this)
			else -> ActionDispatcher.execute(this)
		}
	}

	companion object {
		/** Opens the invite screen for the current network (a completed prompt's "Invite" button). */
		@JvmField
		val invite: MNAction = MNAction { InviteFragment.createForSpace(Network.current().id).show() }
	}
}
