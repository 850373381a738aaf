/*
 * Opens the root more menu for a card with the given menu type. Running it only forwards the
 * stored context, card, type and onDismiss to DialogUtil.showRootMoreMenu, and that consumer
 * accepts a nullable MoreMenuResult.
 */
package app.feed.actions2

import android.content.Context

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

class ShowMoreMenuAction(
    val context: Context,
    val card: PostCard,
    val menuType: Int,
    val onDismiss: MNConsumer<MoreMenuResult?>
) : MNAction, Serializable {
    override fun runThrows() {
        DialogUtil.showRootMoreMenu(
            context, card, menuType, onDismiss
        )
    }
}
