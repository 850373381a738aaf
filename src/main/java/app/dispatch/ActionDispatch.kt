/*
 * ActionDispatch is a serializable MNAction that pairs a target object with an integer kind and
 * performs one fixed step for that pairing. run hands the whole object to ActionDispatcher.run,
 * and runThrows holds the per-kind work: it casts target to the type that kind expects and then
 * calls into it. Kinds 0 to 12 each name one target type, and any other value treats target as an
 * MNConsumer. Nothing checks the pairing, so a target of the wrong type fails at the cast. Under
 * Java serialization, the object can only be written if target is serializable too.
 */
package app.dispatch

import android.widget.TextView
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks3.CallbackConsumer
import java.io.Serializable
import app.callbacks.DispatchAction as PrivacyCheckAction
import app.action.FlexSpaceOrComposerAction as SignUpAction
import timber.log.Timber

class ActionDispatch(
    val target: Any,
    val kind: Int
) : MNAction, Serializable
{
    // The per-kind work is not done here but in runThrows, which MNAction declares.
    override fun run() =
        ActionDispatcher.run(this)

    override fun runThrows()
    {
        // Kind decides both the cast and the step. For example, kind 5 with a BaseFeedFragment
        // calls onAfterDynamicRemove, while kind 5 with any other target throws at the cast.
        when (kind)
        {
            0 ->
            {
                val instance = target as DeepLinkContext
                Timber.d("Web UI Launch Success...")
                instance.signalSuccess()
            }
            1 ->
            {
                val baseConversationDetailFragment =
                    target as BaseConversationDetailFragment
                // The sequencer is rebuilt first, so the full adapter refresh that follows runs
                // after the rebuild.
                baseConversationDetailFragment.sequencer.rebuild()
                baseConversationDetailFragment.adapter.notifyDataSetChanged()
            }
            2 ->
            {
                val composerToolbarComponent = target as ComposerToolbarComponent
                // onRemoveAttachment is nullable, so when it is unset, removal is skipped and the
                // chooser still opens.
                val removeAttachmentCallback = (composerToolbarComponent
                    .model as ComposerToolbarComponentModel).onRemoveAttachment
                removeAttachmentCallback?.run()
                DialogUtil.showMediaChooserDialog(
                    arrayOf("*/*"),
                    CallbackConsumer(composerToolbarComponent, 2)
                )
                AppUtil.hideKeyboard()
            }
            3 ->
            {
                // Kind 3 only runs another MNAction, so any action can be wrapped and carried as
                // this serializable pair.
                val onComplete = target as MNAction
                onComplete.run()
            }
            4 -> SmallCompletePromptView.showCompletedCheck(target as SmallCompletePromptView)
            5 ->
            {
                val baseFeedFragment = target as BaseFeedFragment
                baseFeedFragment.onAfterDynamicRemove()
            }
            6 ->
            {
                val ambassadorFragment = target as AmbassadorFragment
                ambassadorFragment.populateViews()
            }
            7 ->
            {
                val liveSpace = target as LiveSpace
                LiveBroadcastDialog
                    .createForViewer(liveSpace)
                    .show()
            }
            8 ->
            {
                val signUpFragmentModel = target as SignUpFragmentModel
                // Both actions wrap the same sign-up model, as PrivacyCheckAction kind 6 and
                // SignUpAction kind 8, and checkStrictPrivacy receives them in that order.
                Onboarding.checkStrictPrivacy(
                    PrivacyCheckAction(signUpFragmentModel, 6),
                    SignUpAction(signUpFragmentModel, 8)
                )
            }
            9 ->
            {
                val stripePayload = target as StripePayload
                stripePayload
                    .onPaymentSuccess
                    .run()
            }
            10 ->
            {
                val internalPlanAboutFragment =
                    target as InternalPlanAboutFragment
                internalPlanAboutFragment.addBottomSpacer()
            }
            11 ->
            {
                val coverPhotoDialog = target as CoverPhotoDialog
                coverPhotoDialog.dismiss()
                // The cover photo dialog is dismissed before the shared loading dialog is closed.
                LoadingDialog.close()
            }
            12 ->
            {
                val textView = target as TextView
                // Kind 12 caps the text view at four visible lines.
                textView.maxLines = 4
            }
            else ->
            {
                // This is an unchecked cast. Every kind outside 0 to 12, negatives included, ends
                // here, and the loading dialog closes before the consumer is given the string
                // "ARCHIVE" through safeInvoke.
                val mnConsumer = target as MNConsumer<Any?>
                LoadingDialog.close()
                MNCallback.safeInvoke(mnConsumer,
                    "ARCHIVE"
                )
            }
        }
    }
}
