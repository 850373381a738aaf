/*
 * Serializable action with two behaviours selected by mType, dispatched through ActionDispatcher.
 * Type 0 handles a tap on a web UI menu item: it sets the shared selection flag and passes the
 * item id to the selection consumer. Any other type opens the report-reasons dialog for a person.
 */
package app.feed.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

class MenuItemAction : MNAction, Serializable {

    // mType selects which of the bundled actions runs
    val mType: Int
    /**
     * For type 0 the parameters are JSMenuItemData, Ref.BooleanRef and MNConsumer. For any other
     * type they are a Person, a nullable Long space id and a nullable String space name.
     */
    val mParam1: Any?
    val mParam2: Any?
    val mParam3: Any?

    constructor(param1: Any?,
                param2: Any?,
                param3: Any?,
                type: Int) {
        mType = type
        mParam1 = param1
        mParam2 = param2
        mParam3 = param3
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    @Throws(Exception::class)
    override fun runThrows() {
        when (mType) {
            0 -> {
                val item = mParam1 as JSMenuItemData
                val itemSelected = mParam2 as Ref.BooleanRef
                val onSelection = mParam3 as MNConsumer<Any?>

                Timber.d("Item \"${item.text}\" [${item.id}] Clicked")
                // The flag is set before the consumer runs, so a CancelOnDismissListener holding
                // the same Ref skips its cancel when the dialog then closes.
                itemSelected.element = true
                MNCallback.safeInvoke(onSelection, item.id)
            }
            else -> {
                val person = mParam1 as Person
                // These casts are nullable, so a missing space id or name reaches the report
                // dialog as null.
                val spaceId = mParam2 as Long?
                val spaceName = mParam3 as String?

                Timber.d("Report Selected")
                DialogUtil.showReportMemberReasons(person, spaceId, spaceName)
            }
        }
    }
}
