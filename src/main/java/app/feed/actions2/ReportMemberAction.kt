/*
 * Reports a member to the server under one report type, with an optional content id and comment.
 * runThrows shows a dark loading dialog, then sends the request from the current fragment using
 * the person's id. Success goes to an ActionDispatch holding the person, and failure goes to
 * DialogEventConsumer.errorWithClose. run passes the action to ActionDispatcher.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.LoadingDialog
import app.billing.ActionDispatch
import app.handlers3.DialogEventConsumer
import java.io.Serializable

class ReportMemberAction : MNAction, Serializable {

    val person: Person
    val reportType: String
    /**
     * Both contentId and comment may be null and are forwarded as they are.
     */
    val contentId: Long?
    val comment: String?
    constructor(person: Person, reportType: String, contentId: Long?, comment: String?) {
        this.person = person
        this.reportType = reportType
        this.contentId = contentId
        this.comment = comment
    }

    override fun runThrows() {
        val person = person
        val reportType = reportType
        val contentId = contentId
        val comment = comment
        LoadingDialog.showDark()
        NetworkPresenter.reportMember(
            FragmentNavigator.getCurrentFragment(),
            person.id,
            reportType,
            contentId,
            comment,
            ActionDispatch(person, 15),
            DialogEventConsumer.errorWithClose
        )
    }

    override fun run() {
        app.dispatch4.ActionDispatcher.dispatch(this)
    }
}
