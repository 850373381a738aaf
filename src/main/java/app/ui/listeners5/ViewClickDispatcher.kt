/*
 * A single click-listener class serves seven kinds of view, choosing the behaviour by kind and
 * casting target to the type that kind expects. Each branch passes the click to the target's own
 * model or callbacks. These open a deep link, check a draft attachment, run an interceptor and
 * consumer, run an optional action, signal a badge or see-more click, or invoke an error-click
 * handler. The clicked View argument is never read.
 */
package app.ui.listeners5

import android.view.View

import app.action.FlexSpaceOrComposerAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.search.components.SearchBasicUnifiedFilterComponent
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.LegacyEditComponent
import app.feature.helpers.MultiAction

class ViewClickDispatcher(
    private val target: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                target as BaseDiscovery
                DeepLinkManager.handleLink(target.moreLink)
            }
            1 -> {
                target as ComposerToolbarComponent
                // The toolbar component itself is wrapped in FlexSpaceOrComposerAction and passed
                // along with MultiAction.NO_OP to the draft's attachment check.
                target.model.draftPost.checkAttachmentAssociatedToDraft(
                    3,
                    MultiAction.NO_OP,
                    FlexSpaceOrComposerAction(
                        target,
                        1
                    )
                )
            }
            2 -> {
                target as CommentActionView
                // The consumer only runs when no interceptor reports the click as handled.
                val result: MNResult<Boolean>? = target.clickInterceptor
                // An interceptor whose result is null counts as not handled, the same as false.
                if (result == null || result.run() != true) {
                    val consumer: MNConsumer<CommentActionView>? = target.clickConsumer
                    // With no consumer set, the click does nothing.
                    consumer?.accept(target)
                }
            }
            3 -> {
                // The target may be null here, in which case the click does nothing.
                target as MNAction?
                target?.run()
            }
            4 -> {
                target as SearchBasicUnifiedFilterComponent
                target.model.onBadgeClicked.run()
            }
            5 -> {
                target as AvatarBarComponent.AvatarAdapter
                target.component.model.signalSeeMoreClick()
            }
            else -> {
                target as LegacyEditComponent
                // The error handler fires only for an enabled field that currently shows error
                // text; all other clicks are ignored by this listener.
                if (target.model.isEnabled && target.model.hasErrorText) {
                    MNCallback.safeInvoke(target.onErrorClickHandler, target)
                }
            }
        }
    }
}
