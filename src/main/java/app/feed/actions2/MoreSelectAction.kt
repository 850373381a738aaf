/*
 * Opens the secondary more menu for a post card. runThrows logs the selection and passes card,
 * menuType and onDismiss unchanged to DialogUtil.showAdditionalMoreMenu, while run hands the
 * action to ActionDispatcher.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class MoreSelectAction : MNAction, Serializable {

    val onDismiss: MNConsumer<Any?>
    val card: PostCard
    /**
     * This value is not checked here; its meaning is left to DialogUtil.showAdditionalMoreMenu.
     */
    val menuType: Int
    constructor(card: PostCard, menuType: Int, onDismiss: MNConsumer<Any?>) {
        this.card = card
        this.menuType = menuType
        this.onDismiss = onDismiss
    }

    override fun runThrows() {
        val card = card
        val menuType = menuType
        val onDismiss = onDismiss
        Timber.d("More Selected")
        DialogUtil.showAdditionalMoreMenu(card, menuType, onDismiss)
    }

    override fun run() {
        app.dispatch4.ActionDispatcher.dispatch(this)
    }
}
