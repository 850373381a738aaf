/*
 * Packs one captured object and a kind number into a serializable action whose runThrows casts
 * that object to the type the kind expects. The six branches report false to a boolean consumer,
 * clear search results, turn on a tap-to-update badge on a post detail screen, open a viewer
 * broadcast dialog, handle a plan link click, or open the move-post screen for a card. The object
 * and the kind must match, or the cast fails when the action runs.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.feed.callbacks.ClickDispatcher
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.mb.R
import java.io.Serializable

class MultiAction(val self: Any?, val kind: Int) : MNAction, Serializable {

  override fun runThrows() {
    when(kind) {
      0 -> {
        var callbacks: MNConsumer<Boolean> = this.self as MNConsumer<Boolean>
        MNCallback.safeInvoke(callbacks, false)
      }
      1 -> {
        val model: GlobalCreationFragmentModel = this.self as GlobalCreationFragmentModel
        model.searchResults.items.clear()
      }
      2 -> {
        var fragment: PostDetailFragment = this.self as PostDetailFragment
        // The badge text comes from a string resource and is upper-cased before it is shown.
        fragment.setFloatingBadgeTitle(ContextResolver.getString(fragment, R.string.tap_to_update).uppercase())
        fragment.setFloatingBadgeIcon(com.syrino.mb.R.drawable.refresh_16)
        // The badge's title, icon and click listener are all set before
        // setShouldShowFloatingBadge(true), so the badge is complete when it appears.
        fragment.setFloatingBadgeClickListener(ClickDispatcher(fragment, 0))
        fragment.setShouldShowFloatingBadge(true)
      }
      3 -> {
        var liveSpace:LiveSpace = this.self as LiveSpace
        var dialog = LiveBroadcastDialog.createForViewer(liveSpace)
        dialog.show()
      }
      4 -> {
        val component:PlanLinkAttachmentDefaultComponent = this.self as PlanLinkAttachmentDefaultComponent
        // A click handler on the model takes priority, and only when there is none is the
        // attachment's URL opened directly.
        if ((component.model as PlanLinkAttachmentModel).hasClickHandler()) {
          (component.model as PlanLinkAttachmentModel).signalClick()
        } else {
          UrlUtil.handleUrl((component.model as PlanLinkAttachmentModel).planLinkAttachment.url)
        }
      }
      else -> {
        val card: PostCard = this.self as PostCard
        MovePostFragment.createForPost(card).show()
      }
    }
  }
}
