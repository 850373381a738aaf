/*
 * Routes clicks from one View.OnClickListener class to many components, with kind choosing how
 * target reacts. Each branch casts target to its expected type, so a mismatched kind throws on
 * click. The clicked view passed to onClick is never used; every branch acts only on target.
 */
package app.listeners3

import android.view.View
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.LegacyEditComponent
import app.dispatch.UiEventAction
import app.feature.helpers.MultiAction

/** Click listener that reacts on [target] in one of several ways, chosen by [kind]. */
class SwitchingClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // A null clickListener means the click is ignored, and the listener receives
            // bottomView rather than the clicked view.
            0 -> {
                val t = target as DiscoveryBottomView
                val listener = t.clickListener
                if (listener != null) {
                    listener.onClick(t.bottomView)
                }
            }
            1 -> {
                val t = target as ComposerToolbarComponent
                (t.model as ComposerToolbarComponentModel).draftPost
                    .checkAttachmentAssociatedToDraft(2, MultiAction.NO_OP, UiEventAction(t, 1))
            }
            2 -> {
                val t = target as CommentActionView
                // A null interceptor counts as not intercepting, so the handler still runs.
                val result = t.clickInterceptor
                // The click goes on unless the interceptor returns true
                if (result?.run() != true) {
                    val consumer = t.clickHandler
                    if (consumer != null) {
                        consumer.accept(t)
                    }
                }
            }
            // The link is taken from the component's model, which must be a
            // SearchResultAppLinkModel.
            3 -> { val t = target as SearchResultAppLinkComponent; DeepLinkManager.handleLink((t.model as SearchResultAppLinkModel).appLinkData.link) }
            // The page is advanced first, then the page and its paging controls are redrawn, and
            // only then is the model marked dirty.
            4 -> {
                val t = target as BadgeFlowComponent
                t.model.nextPage()
                t.renderPage()
                t.renderPagingControls()
                t.model.markDirty()
            }
            else -> { val t = target as LegacyEditComponent; t.inputEditText.clear() }
        }
    }
}
