/*
 * Handles one incoming value for one of two flows, chosen by the type code. One flow adds an
 * attachment to a bug report and counts down the pending operations. The other applies a profile
 * background bitmap and repopulates the user. Both flows run the supplied action last.
 */
package app.ui.actions

import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.profile.screens.ProfileEditFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref

class DeferredConsumer(private val arg1: Any, private val arg2: Any, private val action: MNAction, private val type: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(arg: Any) {
        when (type) {
            0 -> {
                val report = arg1 as BugReport
                val counter = arg2 as Ref.IntRef
                val onComplete = action
                report.attachFile(arg as BugAttachment)
                // The counter is lowered before onComplete runs, so a completion check on the same
                // counter sees this attachment as done. For example, 1 pending becomes 0 and the
                // report can be delivered.
                counter.element--
                onComplete.run()
            }
            else -> {
                // Every type other than 0 takes the profile path. The incoming value must be a
                // Bitmap.
                val fragment = arg1 as ProfileEditFragment
                val user = arg2 as User
                val onComplete = action
                fragment.setBackgroundImage(arg as Bitmap)
                fragment.populateUser(user)
                onComplete.run()
            }
        }
    }
}
