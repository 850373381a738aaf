/*
 * Ignores the upload response and passes the issue captured at construction to resultHandler.
 */
package app.bugreport.jira

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import com.syrino.android.data.json.jira.JiraObjectData
import java.io.Serializable

class JiraResultForwarder(private val resultHandler: MNConsumer<in JiraObjectData>, private val jiraObject: JiraObjectData) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        // The value must be a List, or this cast throws ClassCastException before resultHandler is
        // reached.
        val responses: List<*> = value as List<*>

        MNCallback.safeInvoke(resultHandler, jiraObject)
    }

    override fun accept(value: Any?)
    {
        ConsumerBridge.dispatch(this, value)
    }
}
