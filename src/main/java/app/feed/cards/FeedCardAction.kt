/*
 * Serializable MNAction whose untyped target and argument fields are cast according to kind, so
 * each kind expects one pair of types and a mismatch throws ClassCastException when run. Every
 * branch hands the work to code elsewhere: a static transition helper, the feed, a coroutine
 * scope, or the video manager and activity launcher.
 */
package app.feed.cards

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.media.video.VideoManager

import coursework.NewCourseworkEventBlock

import java.io.Serializable

import kotlinx.coroutines.launch

/**
 * [kind] picks the action: 0 applies a prompt transition, 1 removes an event card, 2 handles
 * new coursework, any other value launches video playback.
 */
class FeedCardAction(
    val target: Any,
    val argument: Any,
    val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when(kind) {
            0 -> LargeTransitionPromptView.applyTransition(
                target as LargeTransitionPromptView,
                argument as LargeIndividualPromptCard
            )
            1 -> {
                val card = target as EventCard
                val onSuccess = argument as MNAction
                Feed.removeCard(card)
                // The card is removed first, then the callback goes through MNCallback.safeInvoke
                // rather than a direct run call.
                MNCallback.safeInvoke(onSuccess)
            }
            2 -> {
                val listener = target as CoursesPusherEventListener
                val data = argument as NewCourseworkEventData
                // launch returns at once and the block runs later in the listener's scope, so
                // runThrows does not wait for the coursework handling.
                listener.scope.launch(block = NewCourseworkEventBlock(listener, data))
            }
            else -> {
                val onLaunched = target as MNConsumer<Any?>
                val source = argument as VideoSource
                // The observers are created from the same source as the intent, and whatever
                // startActivityForResult returns is passed to onLaunched.
                MNCallback.safeInvoke(onLaunched, AppUtil.startActivityForResult(
                    VideoManager.createLaunchIntent(source, VideoManager.createObservers(source))))
            }
        }
    }
}
