/*
 * Talks to the bug tracker's REST service: it files a bug report, lists projects and lists users.
 * Each call builds a fresh dynamic command service and sends a Command under the caller's
 * SubscriptionHandler. Every request carries the Basic auth header that getAuthHeader builds from
 * the AppConfig credentials. A separate flag records whether a bug is being filed, and only
 * markFilingBug changes it.
 */
package com.syrino.android.features.debug.bugreporter

import android.util.Base64
import app.bugreport.jira.AttachmentCompletionCallback
import app.bugreport.jira.BugReportUploader
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.concurrent.atomic.AtomicInteger

object JiraFiler {
    const val HOST = "atlassian.net"

    /**
     * Read through isFilingBug and written only by markFilingBug.
     */
    private var filingBug = false
    private val expandOptions: Array<String> = arrayOf("live")

    @JvmStatic
    val isFilingBug: Boolean
        get() = filingBug

    @JvmStatic
    fun fileBug(handler: SubscriptionHandler,
                bugReport: BugReport,
                onSuccess: MNConsumer<JiraObjectData>,
                onError: MNConsumer<CommandError>) {
        val service = CommandExecutor.getDynamicCommandService("https://bugtracker.example", true)
        // The count is taken now, so all attachments must already be on the report before this
        // call. The response goes to BugReportUploader together with this count, the report and a
        // completion callback that shares the remaining counter, which starts at zero.
        val attachments: Int = bugReport.getAttachmentsCount()
        val remaining = AtomicInteger()
        val onCompletion: AttachmentCompletionCallback =
            AttachmentCompletionCallback(remaining, attachments, onSuccess)

        Command<JiraObjectData>().send(handler,
            service.jiraFileBug(
                getAuthHeader(),
                "application/json",
                "application/json",
                HackUtil.createMap<String, Any>("fields", bugReport.data)
            ),
            BugReportUploader(attachments, onSuccess, bugReport, handler, onCompletion),
            onError)
    }

    @JvmStatic
    fun getProjectsList(handler: SubscriptionHandler,
                        onSuccess: MNConsumer<JiraProjectListData>,
                        onError: MNConsumer<CommandError>) {
        val service = CommandExecutor.getDynamicCommandService("https://bugtracker.example", true)

        Command<JiraProjectListData>().send(handler,
            service.jiraGetProjects(getAuthHeader(), "application/json", expandOptions),
            { onSuccess.accept(it) },
            onError)
    }

    @JvmStatic
    fun getUserList(handler: SubscriptionHandler,
                    onSuccess: MNConsumer<List<JiraUserData>>,
                    onError: MNConsumer<CommandError>) {
        val service = CommandExecutor.getDynamicCommandService("https://bugtracker.example", true)

        Command<List<JiraUserData>>().send(handler,
            service.jiraGetUsers(getAuthHeader(), "application/json", "MN", " ", 999),
            { onSuccess.accept(it) },
            onError)
    }

    @JvmStatic
    fun markFilingBug(filing: Boolean) {
        filingBug = filing
    }

    fun getAuthHeader(): String {
        // Credentials are joined as email:key and Base64-encoded with NO_WRAP, so no line breaks
        // end up in the header value; e.g. "a:b" becomes "Basic YTpi".
        val raw = String.format("%s:%s", AppConfig.getJiraAuthEmail(), AppConfig.getJiraAuthKey())
        return String.format("Basic %s", Base64.encodeToString(raw.toByteArray(), Base64.NO_WRAP))
    }
}
