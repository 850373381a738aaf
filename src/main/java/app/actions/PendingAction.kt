/*
 * Runs one of fourteen deferred UI operations on a single target, chosen by kind. They include
 * list refreshes, component resets, opening a mini-bio fragment, an onboarding privacy check and
 * back navigation inside a dialog. As in the other dispatchers in this package, target is cast
 * separately in each branch, so kind and target type must agree or a ClassCastException is thrown
 * at run time. Kinds outside 0 to 12 reach the final branch, which treats target as a consumer of
 * MoreMenuResult.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.MBDialog
import app.callbacks.DispatchAction
import app.callbacks6.MultiCaseAction
import app.action.FlexSpaceOrComposerAction

import java.io.Serializable

import org.apache.commons.lang3.StringUtils

class PendingAction(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val r = target as com.syrino.android.ui.components.AvatarBarModel
                r.markDirty()
            }
            1 -> {
                val r = target as ConversationListFragment
                val adapter = r.adapter
                // The adapter is notified before the footer is hidden.
                adapter.notifyDataSetChanged()
                adapter.toggleFooterVisibility(false)
            }
            2 -> {
                val r = target as ComposerComponent
                r.removeAttachment()
            }
            3 -> {
                val r = target as MNAction
                // This branch only forwards, so any MNAction can be deferred through this class.
                r.run()
            }
            4 -> {
                val r = target as LegacyCheerBarComponent
                // The flag is cleared before populateView, so the view is rebuilt with isUpdating
                // already false.
                r.isUpdating = false
                r.populateView()
            }
            5 -> {
                val r = target as PromptData
                // Each run creates a new fragment and configures it to save on the server and show
                // prompt r before showing it.
                val fragment = AddMiniBioFragment()
                fragment.setSaveOnServer(true)
                fragment.setPrompt(r)
                fragment.show()
            }
            6 -> {
                val r = target as PostDetailFragment
                r.startNewDraft()
            }
            7 -> {
                val r = target as CommentComponent
                r.renderAndPopulate()
            }
            8 -> {
                val r = target as ReadyToGoDialog
                r.dismiss(MultiCaseAction(r, 4))
            }
            9 -> {
                val r = target as LiveBroadcastFragment
                r.bodyContainer.clearChildren()
                r.startBroadcastSession()
            }
            10 -> {
                val r = target as SignUpFragmentModel
                // Both follow-ups are bound to the same model r, with kinds 6 and 8.
                Onboarding.checkStrictPrivacy(DispatchAction(r, 6), FlexSpaceOrComposerAction(r, 8))
            }
            11 -> {
                val r = target as BaseComponentModel<*>
                r.markIdle()
            }
            12 -> {
                val r = target as MBDialog
                val fm = r.childFragmentManager
                // There are three outcomes. With 0 or 1 child back-stack entries, the whole dialog
                // is dismissed. Otherwise, if the current fragment has a non-blank parentTag, the
                // stack pops back to that tag. If not, one entry is popped; for example, 3 entries
                // with a blank parentTag leave 2.
                if (fm.getBackStackEntryCount() <= 1) {
                    r.dismiss(true)
                } else if (r.getCurrentFragment() != null && StringUtils.isNotBlank(r.getCurrentFragment()!!.parentTag)) {
                    r.popToFragment(r.getCurrentFragment()!!.parentTag)
                } else {
                    fm.popBackStack()
                }
            }
            else -> {
                val r = target as MNConsumer<MoreMenuResult>
                // Reports a MoreMenuResult built from 7 to the consumer.
                r.accept(MoreMenuResult.create(7))
            }
        }
    }
}
