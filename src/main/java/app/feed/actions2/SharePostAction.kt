/*
 * Launches a share for a post card. It uses the event-instance share when isEvent is set and the
 * generic card share otherwise.
 */
package app.feed.actions2

import android.content.Context

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard

import java.io.Serializable

class SharePostAction(
    val isEvent: Boolean,
    val context: Context,
    val card: PostCard
) : MNAction, Serializable {
    override fun runThrows() {
        if (isEvent) {
            // With isEvent set, card must be an EventCard or this cast throws ClassCastException.
            AppUtil.launchShareEventInstanceCard(context, card as EventCard)
        } else {
            AppUtil.launchShareCard(context, card)
        }
    }
}
