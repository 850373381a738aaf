/*
 * Bundles three menu outcomes into one action, chosen by mode and applied to an untyped target.
 * Mode 0 reports 5 to onDismiss and dismisses a SmallDialog. Mode 1 blacklists a PostCard from the
 * feed as not_interesting. Any other mode closes the loading dialog, invokes the target action,
 * and then reports a MoreMenuResult built from 8. In every mode, run passes the action to
 * ActionDispatcher.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.UiActionDispatcher
import java.io.Serializable

class MoreMenuAction : MNAction, Serializable {

    // SmallDialog in mode 0, PostCard in mode 1, MNAction otherwise
    val target: Any
    val onDismiss: MNConsumer<Any?>
    val mode: Int

    constructor(onDismiss: MNConsumer<Any?>, target: SmallDialog) {
        this.mode = 0
        this.target = target
        this.onDismiss = onDismiss
    }

    /**
     * Callers must pass a target whose type matches mode, because runThrows casts target and
     * throws ClassCastException on a mismatch. Mode 0 can also be reached through this
     * constructor.
     */
    constructor(target: Any, onDismiss: MNConsumer<Any?>, mode: Int) {
        this.mode = mode
        this.target = target
        this.onDismiss = onDismiss
    }

    override fun runThrows() {
        when(mode) {
            0 -> {
                target as SmallDialog
                onDismiss.accept(5)
                target.dismiss()
            }
            1 -> {
                target as PostCard
                DialogUtil.blacklistPostFromFeed(
                    target as PostCard,
                    "not_interesting",
                    UiActionDispatcher(target, 7),
                    onDismiss
                )
            }
            else -> {
                target as MNAction
                LoadingDialog.close()
                MNCallback.safeInvoke(target)
                MNCallback.safeInvoke(
                    onDismiss,
                    MoreMenuResult.create(8)
                )
            }
        }
    }

    override fun run() {
        when(mode) {
            0 -> {
                app.dispatch4.ActionDispatcher.dispatch(this)
            }
            1 -> {
                app.dispatch4.ActionDispatcher.dispatch(this)
            }
            else -> {
                app.dispatch4.ActionDispatcher.dispatch(this)
            }
        }
    }
}
