/*
 * Runs the more-clicked action when the presence bar's more icon is tapped. If the bar is already
 * expanded, the tap is ignored.
 */
package aboutfragment

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

class PresenceMoreConsumer(private val expanded: Boolean, private val onMoreClicked: MNAction) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        if (!expanded) {
            onMoreClicked.run()
        }
    }
}
