/*
 * Counts finished attachment uploads on a shared AtomicInteger and passes the issue to onSuccess
 * once that count reaches attachmentTotal.
 */
package app.bugreport.jira

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import com.syrino.android.data.json.jira.JiraObjectData
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class AttachmentCompletionCallback(private val attachmentIndex: AtomicInteger, private val attachmentTotal: Int, private val onSuccess: MNConsumer<in JiraObjectData>) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        val result: JiraObjectData = value as JiraObjectData

        // With attachmentTotal 3 and the counter at 0, the third call raises it to 3 and fires
        // onSuccess; a fourth call would fire it again, since the test is >=.
        if (attachmentIndex.incrementAndGet() >= attachmentTotal)
        {
            MNCallback.safeInvoke(onSuccess, result)
        }
    }

    override fun accept(value: Any?)
    {
        ConsumerBridge.dispatch(this, value)
    }
}
