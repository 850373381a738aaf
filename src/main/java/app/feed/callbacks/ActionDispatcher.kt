/*
 * Wraps one of four deferred actions in a single serializable MNAction, with mode deciding which
 * types target and extra must have. Mode 0 starts a reply to a Comment on a post detail screen,
 * mode 1 hands a CommandError to a ReadyToGoDialog's error consumer, mode 2 adds an Event to the
 * calendar using a Context, and any other mode passes a Person's id to
 * NetworkPresenter.unBlacklistMember. The work lives in runThrows, where a target or extra that
 * does not match the mode fails its cast.
 */
package app.feed.callbacks

import android.content.Context

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog

import app.payments.lambdas.MemberActionRunnable
import app.events.ScreenActionConsumer as ErrorHandlers

import java.io.Serializable

class ActionDispatcher(
            val target: Any,
            val extra: Any,
            val mode: Int,
        ) : MNAction, Serializable {
    /**
     * Every cast here is unchecked at construction, so a wrong target or extra for the mode only
     * surfaces as an exception when the action runs.
     */
    override fun runThrows() {
        when (mode) {
            0 -> (target as PostDetailFragment).startReplyToComment(extra as Comment)
            1 -> {
                (target as ReadyToGoDialog)
                val commandError = extra as CommandError
                // The cast on the previous line smart-casts target, so errorAction is read from
                // the dialog; the consumer's generic type is not checked.
                val value = target.errorAction
                (value as MNConsumer<CommandError>).accept(commandError)
            }

            2 -> (target as Event).addToCalendar(extra as Context)
            else -> {
                // Here extra may be null and is handed to MemberActionRunnable as an optional
                // consumer, together with the person and the constant 1.
                val person = target as Person
                NetworkPresenter.unBlacklistMember(
                    FragmentNavigator.getCurrentFragment(),
                    person.id,
                    MemberActionRunnable(person, extra as MNConsumer<*>?, 1),
                    ErrorHandlers.COMMAND_ERROR_HANDLER,
                )
            }
        }
    }

    /**
     * Every branch calls the interface's default run, so mode makes no difference here.
     */
    override fun run() {
        when (mode) {
            0 -> super.run()
            1 -> super.run()
            2 -> super.run()
            else -> super.run()
        }
    }
}
