/*
 * Handles the Jira issue created by an earlier command. It either reports the issue at once or
 * uploads each attachment of the bug report to it, and any positive attachmentMode chooses the
 * upload. Each attachment is sent as its own multipart request through handler. A
 * JiraResultForwarder handles success and a case-0 BranchingConsumer handles failure, and both
 * pass the same issue to resultHandler. The requests are independent, so resultHandler can run
 * once per attachment, while onSuccess is not called on this path.
 */
package app.bugreport.jira

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.DynamicCommandService
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * When [attachmentMode] is positive, uploads each attachment of [bugReport] to the created issue;
 * otherwise hands the issue to [onSuccess] straight away.
 */
class BugReportUploader(private val attachmentMode: Int, private val onSuccess: MNConsumer<in JiraObjectData>, private val bugReport: BugReport, private val handler: SubscriptionHandler, private val resultHandler: MNConsumer<in JiraObjectData>) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        val result: JiraObjectData = value as JiraObjectData

        val issueResult = HackUtil.magicCast(result) as JiraObjectData

        if (attachmentMode <= 0)
        {
            MNCallback.safeInvoke(onSuccess, issueResult)
        }
        else {
            // With an empty attachments map the loop does nothing, so neither onSuccess nor
            // resultHandler is ever called.
            bugReport.attachments.values.forEach {
                val key = issueResult.key
                val forwarder = JiraResultForwarder(resultHandler, issueResult)
                val errorConsumer = BranchingConsumer(resultHandler, issueResult, 0)
                val service: DynamicCommandService = CommandExecutor.getDynamicCommandService("https://tracker.example", true)
                // The body covers the whole byte array, from offset 0 to fileData.size; a mimeType
                // that cannot be parsed gives a null media type.
                val body = it.fileData.toRequestBody(it.mimeType.toMediaTypeOrNull(), 0, it.fileData.size)
                val part = MultipartBody.Part.createFormData("file", it.fileName, body)
                // The part goes under the form field "file", and the key of the created issue
                // picks which issue receives it.
                Command<Any>().send(handler, service.jiraUploadFile(JiraFiler.getAuthHeader(), "nocheck", key, part), forwarder, errorConsumer)
            }
        }
    }

    override fun accept(value: Any?)
    {
        ConsumerBridge.dispatch(this, value)
    }
}
