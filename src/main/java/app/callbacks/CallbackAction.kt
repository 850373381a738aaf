/*
 * Runs one of several UI actions, chosen by an integer kind, against an untyped target that each
 * branch casts to its expected type. runThrows is the only entry point. Kinds 0 to 6 are matched
 * explicitly, and every other kind treats the target as a consumer of more-menu results. Several
 * branches reach through a component to its model before acting.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * kind and target are fixed for the life of the instance, and a target of the wrong type throws at
 * the cast.
 */
class CallbackAction(
    val target: Any?,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> (target as MainFragment).showGreetingPopup()
            1 -> (target as CourseContentFragment).loadContent()
            // The card passes its prompt id to its own prompt set to be removed.
            2 -> (target as SmallIndividualPromptCard).promptSet.dynamicRemovePrompt(target.promptId)
            3 -> LiveBroadcastDialog.create(target as LiveSpace).show()
            // A model with its own click handler gets the click signal. The plan link URL is
            // handled only when no handler is present, never both.
            4 -> {
                val model = (target as PlanLinkAttachmentSmallComponent).model as PlanLinkAttachmentModel
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    UrlUtil.handleUrl(model.planLinkAttachment.url)
                }
            }
            5 -> {
                // The checklist item is reached through the component's model, and both casts must
                // hold.
                val item: TalriNorItem = ((target as ChecklistItemComponent<*, *>).model as ChecklistItemModel<*>).item
                val currentFragment: MBFragment = FragmentNavigator.getCurrentFragment()
                // Progress is recorded against whichever fragment the navigator reports as
                // current, not against a fragment tied to the component.
                item.updateProgress(currentFragment, true)
            }
            6 -> {
                // The loading dialog is closed before the small dialog is dismissed.
                LoadingDialog.close()
                (target as SmallDialog).dismiss()
            }
            else -> (target as MNConsumer<MoreMenuResult>).accept(MoreMenuResult.create(11))
        }
    }
}
