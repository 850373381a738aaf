/*
 * Builds a bug report from user input plus app and device details, attaches the requested files
 * and hands the finished report to onSuccess. The screenshot, logcat and stack-trace attachments
 * are added synchronously. The database log arrives through a callback, so a counter holds back
 * onSuccess until that attachment is in. Attachments are kept in a map keyed by file name.
 */
package com.syrino.android.features.debug.bugreporter.data

import android.os.Build
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.jira.JiraBugData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.presenters.utils.HackUtil
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.HashMap

class BugReport private constructor(val data: JiraBugData) {
    @Suppress("unused")
    companion object {
        fun generate(reporterUser: String,
                      reporterSquad: String,
                      summary: String,
                      description: String,
                      attachScreenshot: Boolean,
                      attachLogs: Boolean,
                      attachStack: Boolean,
                      onSuccess: MNConsumer<BugReport>) {
            val reportTypeProject = JiraObjectData.asKey(reporterSquad)
            val reportTypeIssue = JiraObjectData.asName("Bug")
            val reportTypeComponent = JiraObjectData.asName("Android")
            val reportedBy = HackUtil.magicCast(JiraUserData.asAccountId(reporterUser)) as JiraUserData

            val generator = JiraBugData()
            generator.summary = summary
            generator.description = description
            generator.project = reportTypeProject
            generator.issueType = reportTypeIssue
            generator.reporter = reportedBy
            generator.components.add(reportTypeComponent)

            // Env specific issues
            generator.appVersion = AppUtil.version
            generator.appBuild = AppUtil.buildNumber.toString()
            generator.appLocale = LocaleUtil.getEffectiveLanguageTag()
            generator.appScreen = FragmentNavigator.getCurrentFragmentNonDialog().fragmentTag
            // Network and user fall back to "Not Signed In" when there is no current one, so both
            // fields always get a value.
            generator.appNetwork = if (Network.hasCurrent()) Network.current().id.toString() else "Not Signed In"
            generator.appUser = if (User.hasCurrent()) User.current().id.toString() else "Not Signed In"
            generator.deviceOs = Build.VERSION.RELEASE
            generator.deviceName = Build.MODEL
            generator.deviceLocale = LocaleUtil.getPhoneLocaleTag()
            generator.appName = AppUtil.appName
            generator.appIdentifier = AppUtil.packageName

            val result = BugReport(generator)

            // Counts attachments that are still being loaded asynchronously
            val ref = Ref.IntRef()
            // Reports only when no asynchronous attachment is outstanding. It runs once at the end
            // of generate and once from the database callback. With attachLogs false the counter
            // is 0, so the final run reports at once. With attachLogs true the final run sees 1
            // and does nothing, and the callback's decrement to 0 lets its own run report.
            val finalAction = Runnable {
                if (ref.element == 0) {
                    onSuccess.accept(result)
                }
            }

            if (attachScreenshot) {
                result.attachFile(BugAttachment.createScreenshot())
            }

            if (attachLogs) {
                result.attachFile(BugAttachment.createLogfile())
                // Incremented before the database request, so no run can report before the
                // database log has been attached.
                ref.element++
                BugAttachment.createLogfileFromDB { attachment ->
                    result.attachFile(attachment)
                    ref.element--
                    finalAction.run()
                }
            }

            if (attachStack) result.attachFile(BugAttachment.createStackTrace())

            finalAction.run()
        }
    }

    val attachments = HashMap<String, BugAttachment>()

    fun attachFile(attachment: BugAttachment?): BugReport {
        // A null attachment is ignored, and one whose file name already exists replaces the
        // earlier entry; returns this for chaining.
        attachment?.let { attachments[it.fileName] = it }
        return this
    }

    /**
     * Returns a copy, so later attachFile calls do not change it; the order follows the HashMap
     * and is not fixed.
     */
    fun getAttachments(): List<BugAttachment> = ArrayList(attachments.values)

    fun getAttachmentsCount(): Int = attachments.size
}
