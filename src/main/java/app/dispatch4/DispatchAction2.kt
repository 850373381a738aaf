/*
 * Packs a target and a case number into a serializable action whose runThrows casts target to the
 * type that number expects and performs one step, such as signalling deep-link success, offering
 * to save a post draft, hiding an invite search bar or reporting a wallet choice. run only hands
 * the action to ActionDispatcher.execute. A target that does not match its number throws
 * ClassCastException at the cast.
 */
package app.dispatch4

import app.dispatch5.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconView
import timber.log.Timber

import java.io.Serializable

/**
 * Numbers 0 to 9 are listed; any other value runs the else branch, which needs an OwnableSpace and
 * opens the invite screen for its id.
 */
class DispatchAction2(val target: Any, val caseIndex: Int): MNAction, Serializable {
	override fun runThrows() {
		when (caseIndex) {
			0 -> {
				val debouncer: MNDebouncer = target as MNDebouncer
				debouncer.scheduleUnlock()
			}
			1 -> {
				val self: DeepLinkContext = target as DeepLinkContext
				val router: DeepLinkRouter = DeepLinkRouter
				// The log line comes before signalSuccess, so it is written even if signalling
				// throws.
				Timber.d("Web UI Launch Success...")
				self.signalSuccess()
			}
			2 -> {
				val memberAttributionCardComponent: MemberAttributionCardComponent = target as MemberAttributionCardComponent
				memberAttributionCardComponent.handleAttributionAction()

			}
			3 -> {
				val fragment: PostFragment = target as PostFragment
				val companion: PostFragment.Companion = PostFragment.Companion
				// The save-or-revert dialog appears only when the current draft is a DraftMiveRo;
				// any other draft, or null, leaves this case doing nothing. The dialog's result
				// goes to SwitchConsumer(fragment, 3).
				fragment.currentDraft.let {
					if (it is DraftMiveRo) {
						DialogUtil.showSaveOrRevertPostDraftDialog(it, SwitchConsumer(fragment, 3))
					}
				}
			}
			4 -> {
				val fragment: InviteSpeakerFragment = target as InviteSpeakerFragment
				val companion: InviteSpeakerFragment.Companion = InviteSpeakerFragment.Companion
				fragment.titleComponent.model.toggleSecondaryRightVisible()
				(fragment.searchBarComponent.model as SearchBarModel).gone()
			}
			5 -> {
				// Requires the proxy's mFragment to be a VideoDialog; any other fragment throws
				// ClassCastException before onRequestExit is reached.
				val exoPlayerProxy: ExoPlayerProxy = target as ExoPlayerProxy
				(exoPlayerProxy.mFragment as VideoDialog).onRequestExit()
			}
			6 -> {
				val privateNetworkSignUpFragmentModel: PrivateNetworkSignUpFragmentModel = target as PrivateNetworkSignUpFragmentModel
				// Same choice as ClickAction case 6: members begin COMPLETION, others QUESTIONS,
				// and navigation history is cleared afterwards either way.
				if (User.current().isMember) {
					privateNetworkSignUpFragmentModel.beginStrategy(OnboardingStrategy.COMPLETION)
				} else {
					privateNetworkSignUpFragmentModel.beginStrategy(OnboardingStrategy.QUESTIONS)
				}
				privateNetworkSignUpFragmentModel.strategy.clearNavigationHistory()
			}
			7 -> {
				val legacyButtonModel: LegacyButtonModel = target as LegacyButtonModel
				val companion: SettingsPlanFragment.Companion = SettingsPlanFragment.Companion
				// The target must be the LegacyButtonModel itself, not the plan fragment; only the
				// button is returned to idle.
				legacyButtonModel.markIdle()
			}
			8 -> {
				val gifPickerItemComponent: GifPickerItemComponent = target as GifPickerItemComponent
				// Records the failure on the model first, then makes errorLoadingIcon from b
				// visible; ClickAction case 9 is the success counterpart.
				gifPickerItemComponent.model.setFailedToLoad(true)
				val errorLoadingIcon: IconView = gifPickerItemComponent.b.errorLoadingIcon
				errorLoadingIcon.visible(true)
			}
			9 -> {
				// The type argument is erased at runtime, so this cast checks only that target is
				// an MNConsumer; WALLET_CONNECT is the value passed every time.
				val onDismiss: MNConsumer<WalletProvider> = target as MNConsumer<WalletProvider>
				onDismiss.accept(WalletProvider.WALLET_CONNECT)
			}
			else -> {
				val self: OwnableSpace = target as OwnableSpace
				InviteFragment.createForSpace(self.id).show()
			}
		}
	}

	/**
	 * All branches pass this to ActionDispatcher.execute; the case number selects work only inside
	 * runThrows.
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
			else -> ActionDispatcher.execute(this)
		}
	}
}
