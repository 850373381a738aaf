/*
 * Bundles a target and a case number into one serializable action: runThrows casts target to the
 * type that number expects and does that case's single step, such as unlocking a debouncer,
 * restoring a container's initial fragment or showing a report confirmation. run does no work of
 * its own and hands the action to ActionDispatcher.execute. A target of the wrong type for its
 * number fails at the cast with ClassCastException, so whoever builds the action must pair them
 * correctly.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryComponent
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryModel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R

import java.io.Serializable

/**
 * Numbers 0 to 10 each pick a listed case; any other value, negative ones included, falls to the
 * else branch and needs a PostCard.
 */
class ClickAction(val target: Any, val caseIndex: Int): MNAction, Serializable {
	override fun runThrows() {
		when (caseIndex) {
			0 -> {
				val debouncer: MNDebouncer = target as MNDebouncer
				debouncer.scheduleUnlock()
			}
			1 -> {
				val mainContainerFragment: MainContainerFragment = target as MainContainerFragment
				val initialHostedFragment: ContainerFragment.InitialFragment = mainContainerFragment.defaultInitialFragment()
				// Shows the fragment from defaultInitialFragment together with that entry's own
				// skipOnBack flag.
				mainContainerFragment.showFragment(initialHostedFragment.fragment, initialHostedFragment.skipOnBack)
			}
			2 -> {
				val eventComposite: EventComposite = target as EventComposite
				val companion: EventComposite.Companion = EventComposite.Companion
				eventComposite.handleEventAction()
			}
			3 -> {
				val liveSpacePreviewGalleryComponent: LiveSpacePreviewGalleryComponent = target as LiveSpacePreviewGalleryComponent
				val companion: LiveSpacePreviewGalleryComponent.Companion = LiveSpacePreviewGalleryComponent.Companion
				(liveSpacePreviewGalleryComponent.model as LiveSpacePreviewGalleryModel).feedHost.toggleHostScrollIntercept(true)
			}
			4 -> {
				val fileAttachmentComponent: FileAttachmentComponent = target as FileAttachmentComponent
				// A click handler on the model takes priority; only when none is set does the file
				// get downloaded in the background from its converted asset data.
				if ((fileAttachmentComponent.model as FileAttachmentModel).hasClickHandler()) {
					(fileAttachmentComponent.model as FileAttachmentModel).signalClick()
				} else {
					AssetHandler.downloadFileInBackground(FileAttachment.asAssetData((fileAttachmentComponent.model as FileAttachmentModel).fileAttachment))
				}
			}
			5 -> {
				val signInFragmentModel: SignInFragmentModel = target as SignInFragmentModel
				signInFragmentModel.signInButtonModel.markIdle()
			}
			6 -> {
				val privateNetworkSignUpFragmentModel: PrivateNetworkSignUpFragmentModel = target as PrivateNetworkSignUpFragmentModel
				// Members of the current user begin the COMPLETION strategy, everyone else
				// QUESTIONS.
				if (User.current().isMember) {
					privateNetworkSignUpFragmentModel.beginStrategy(OnboardingStrategy.COMPLETION)
				} else {
					privateNetworkSignUpFragmentModel.beginStrategy(OnboardingStrategy.QUESTIONS)
				}
				// Runs after beginStrategy in both branches, so it reads strategy once the choice
				// has been applied.
				privateNetworkSignUpFragmentModel.strategy.clearNavigationHistory()
			}
			7 -> {
				val self: MNAction = target as MNAction
				// Forwards to the target action's own run, so whatever that run does happens here.
				self.run()
			}
			8 -> {
				val talriNorCompleteDialog: TalriNorCompleteDialog = target as TalriNorCompleteDialog
				val companion: TalriNorCompleteDialog.Companion = TalriNorCompleteDialog.Companion
				// Calls the dialog's stored dismiss listener; NavigationAction's else branch
				// passes ClickAction(dialog, 8) to dismiss, which ends up here.
				talriNorCompleteDialog.onDismissListener.run()
			}
			9 -> {
				// Marks the GIF as loaded; DispatchAction2 case 8 is the failure counterpart that
				// sets failed-to-load and shows the error icon.
				val gifPickerItemComponent: GifPickerItemComponent = target as GifPickerItemComponent
				(gifPickerItemComponent.model as GifPickerItemModel).setGifLoaded(true)
			}
			10 -> {
				val self: OwnableSpace = target as OwnableSpace
				ContentController.selectSpaceForAboutPopup(self).go()
			}
			else -> {
				// Confirms a sent report: the subtitle fills its template with the post's
				// postTypeFriendly text, and the only gutter action is an okay button.
				val self: PostCard = target as PostCard
				val builder: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
				builder.withTitle(R.string.report_sent)
				builder.withSubtitle(MNString.fromStringRes(R.string.no_longer_see_post_report_template, self.postTypeFriendly))
				builder.withGutter(ActionWithTitle(R.string.okay))
				builder.show()
			}
		}
	}

	/**
	 * Every branch, else included, passes this to ActionDispatcher.execute, so caseIndex changes
	 * nothing here and matters only inside runThrows.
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
			else -> ActionDispatcher.execute(this)
		}
	}
}
