/*
 * Base type for navigation commands sent as messages, plus the commands a flex space screen sends
 * to itself. Building a command may show a dark loading dialog. runOrError runs the success
 * callback and turns any exception into a generic error.
 */
package com.syrino.android.app.navigation.commands

import app.consumers5.SwitchedActionRunner
import app.fragments.actions.MultiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog

abstract class NavigationCommand(
    val action: MNAction,
    val consumer: MNConsumer<CommandError>?,
    val showLoading: Boolean = false,
    showDarkLoading: Boolean = true
) : Message {
    init {
        // Both flags must be true. Because showLoading defaults to false, every subclass here,
        // built with two arguments, shows no dialog.
        if (showLoading && showDarkLoading) {
            LoadingDialog.showDark()
        }
    }

    /**
     * Both callbacks are built from this instance after the init block has run, and runOrError
     * goes through them.
     */
    val onSuccess: MNAction = SwitchedActionRunner(this, 1)
    val onError: MNConsumer<CommandError> = MultiCallback(this, 1)

    /** Commands of a flex space screen to itself: scroll up, go up, and start creating in the space. */
    class ScrollTop : NavigationCommand(RxUtil.getEmptyAction(), null)
    class ToParent(val tag: Any?) : NavigationCommand(RxUtil.getEmptyAction(), null)
    class CreateEventPage(val space: OwnableSpace) : NavigationCommand(RxUtil.getEmptyAction(), null)
    class CreatePostFlow(val space: OwnableSpace) : NavigationCommand(RxUtil.getEmptyAction(), null)
    class CreateArticleEditor(val space: OwnableSpace) : NavigationCommand(RxUtil.getEmptyAction(), null)
    class CreatePollEditor(val space: OwnableSpace) : NavigationCommand(RxUtil.getEmptyAction(), null)
    class AddMembers(val space: OwnableSpace) : NavigationCommand(RxUtil.getEmptyAction(), null)

    /** Runs the success action; if it fails, the error goes to onError. */
    fun runOrError() {
        try {
            onSuccess.runThrows()
        } catch (e: Exception) {
            // The caught exception is discarded, so the consumer only ever sees the generic error
            // and never the cause.
            onError.accept(CommandError.genericError())
        }
    }
}
