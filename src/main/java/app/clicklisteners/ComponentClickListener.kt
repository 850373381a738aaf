/*
 * Handles clicks for four kinds of target: resetting a face explorer's selection, opening a space
 * from a tag or a search segment, and flipping a collapsible container. Spaces are opened with a
 * NavigateToSpace command built from an id, three nulls and true. The tag path uses
 * sendNavigationCommand, while the segment path sends on the application's navigation bus in the
 * application scope. Any other kind throws IllegalStateException.
 */
package app.clicklisteners

import android.view.View
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.utils.sendNavigationCommand

class ComponentClickListener(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val component = target as FaceExplorerComponent
                val selected = component.selectedAvatar
                // With no avatar selected the click does nothing. Otherwise the detail and invite
                // views are removed, the title is shown and each displayed avatar is animated back
                // to its stored centre.
                if (selected != null) {
                    ViewHelper.removeViews(
                        component.binding.detailLayout,
                        component.binding.inviteLayout
                    )
                    ViewHelper.showViews(component.binding.faceTitleTextview)
                    // Shared animation partner views are set up 100 ms later through the fragment
                    // rather than immediately.
                    component.fragment.runWithDelay({ component.setupSharedAnimationPartnerViews() }, 100L)
                    component.selectedAvatar = null
                    // Old animators are cleared before the loop. Index i runs from 0 to
                    // displayCount - 1 and pairs avatarViews[i] with avatarCenters[i], so both
                    // need at least displayCount entries.
                    component.animators.clear()
                    var i = 0
                    val count = component.displayCount
                    while (i < count) {
                        val avatar = component.avatarViews.get(i)
                        val center = component.avatarCenters.get(i)
                        component.animateAvatarTo(avatar, center.x, center.y)
                        i++
                    }
                    component.playAnimations()
                }
            }
            0 -> {
                val tag = target as Tag
                sendNavigationCommand(
                    NavigateToSpace(tag.id, null, null, null, true),
                )
            }
            2 -> {
                val component = target as SearchResultSegmentComponent
                MBApplication.getNavigationBus().send(
                    NavigateToSpace((component.model as SearchResultSegmentModel).segmentData.id, null, null, null, true),
                    MBApplication.getScope()
                )
            }
            3 -> {
                val component = target as CollapsibleContainerComponent<*, *>
                // The new state is the inverse of the model's isExpanded: for example, isExpanded
                // true passes false.
                component.toggleExpansion(!(component.model as CollapsibleContainerModel).isExpanded)
            }
            // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
