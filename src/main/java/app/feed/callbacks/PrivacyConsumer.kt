/*
 * Serves two unrelated click handlers through one serializable consumer selected by branch. Branch
 * 0 loads another page of comments from a pager row, and any other branch records the choices made
 * in a strict-privacy popup. The four untyped fields are cast in the order each handler expects.
 * The argument must be a CommentPagerModel or a ButtonModel respectively. Both handlers mark a
 * model busy before starting asynchronous work whose callbacks are built here.
 */
package app.feed.callbacks

import android.content.Intent
import app.action.LambdaConsumer
import app.dialogs.SpaceFetchCallback
import app.dispatch4.ConsumerBridge
import app.dispatch4.ContextAction
import app.dispatch7.MultiAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose behaviour is selected by [branch]; the captured values are interpreted per branch.
 */
class PrivacyConsumer(val first: Any, val second: Any, val third: Any, val fourth: Any, val branch: Int) : MNConsumer<Any?>,
    Serializable {

    override fun acceptThrows(arg: Any?) {
        when (branch) {
            0 -> paginateComments(arg)
            else -> acceptPrivacy(arg)
        }
    }

    // Loads the next page of root or child comments for the clicked pager.
    private fun paginateComments(arg: Any?) {
        val model = arg as CommentPagerModel
        val detail = first as CommentPagerItem
        val comp = second as CommentPagerComponent
        val fragment = third as PostDetailFragment
        val adapter = fourth as PostDetailFragment.PostDetailAdapter

        Timber.d("Comment Pager for Thread ${detail.parentId} Clicked")

        // Both callbacks are built on the pager component, and its model is marked busy before
        // either request starts.
        val multiAction = MultiAction(comp, adapter, 3)
        val consumer = LambdaConsumer(comp, 8)
        comp.model.markBusy()

        // A parentId of -1 or below means the pager belongs to the root list. For example,
        // parentId 42 pages the replies of comment 42, while -1 pages top-level comments.
        if (detail.parentId > -1) {
            fragment.postDetail.paginateChildComments(
                fragment,
                detail.direction,
                detail.parentId,
                multiAction,
                consumer
            )
        } else {
            fragment.postDetail.paginateRootComments(
                fragment,
                detail.direction,
                multiAction,
                consumer
            )
        }
    }

    // Stores the privacy consents once, either in the onboarding credentials or on the current user.
    private fun acceptPrivacy(arg: Any?) {
        val buttonModel = arg as ButtonModel
        val consentCheckbox = first as CheckBoxComponent
        val popup = second as StrictPrivacyPopup
        val activityEmailCheckbox = third as CheckBoxComponent
        val marketingEmailCheckbox = fourth as CheckBoxComponent

        val accepted = (consentCheckbox.model as CheckBoxModel).isChecked
        // Runs only on the first accepting click. An unchecked consent box does nothing, and
        // consentChecked is set before any other work, so a repeated tap cannot store or commit
        // the consents twice.
        if (!popup.consentChecked && accepted) {
            val activityEmails = (activityEmailCheckbox.model as CheckBoxModel).isChecked
            val commercialEmails = (marketingEmailCheckbox.model as CheckBoxModel).isChecked
            buttonModel.markBusy()
            popup.consentChecked = true
            val popupType = popup.type
            // Type 1 writes into the onboarding credentials, returns an intent with
            // Key::accepted_tos set to true and closes the full-screen dialog. Type 2 updates the
            // current user and commits the changes. Any other type changes only the busy mark and
            // the flag.
            if (popupType == 1) {
                val userCredentials = Onboarding.userCredentials
                // Because accepted is always true here, host terms are set only for hosts or
                // moderators, while member terms are set for everyone. The two email consents come
                // straight from their checkboxes.
                if (popup.isHostOrModerator()) {
                    userCredentials.privacyHostTermsAccepted = accepted
                }
                userCredentials.privacyMemberTermsAccepted = accepted
                userCredentials.privacyActivityEmailsAccepted = activityEmails
                userCredentials.privacyCommercialEmailsAccepted = commercialEmails
                FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
                FullScreenContainerDialog.dismissIfShowing()
            } else if (popupType == 2) {
                val user = User.current()
                if (user.isHostOrModerator()) {
                    user.acceptHostPrivacyPolicy(accepted)
                }
                user.acceptMemberPrivacyPolicy(accepted)
                user.setActivityEmailConsent(activityEmails)
                user.setCommercialEmailConsent(commercialEmails)
                // The commit runs with the popup and two callbacks that capture the busy button,
                // the consent checkbox and the popup.
                user.commitChanges(
                    popup,
                    ContextAction(buttonModel, popup, 5),
                    SpaceFetchCallback(buttonModel, consentCheckbox, popup, 1)
                )
            }
        }
    }

    override fun accept(arg: Any?) {
        when (branch) {
            0 -> ConsumerBridge.dispatch(this, arg)
            else -> ConsumerBridge.dispatch(this, arg)
        }
    }
}
