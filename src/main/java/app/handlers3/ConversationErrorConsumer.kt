/*
 * Routes callbacks for conversation screens through one MNConsumer class whose integer kind, fixed
 * at construction, picks the action. accept hands every value unchanged to
 * ConsumerBridge.dispatch. acceptThrows casts the value to the type its kind expects, then logs,
 * shows an error, opens a conversation screen or opens the drawer. The companion holds one shared
 * instance per kind, so callers pass those constants, and the kind is the only state an instance
 * carries.
 */
package app.handlers3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.callbacks3.ResultConsumer

/**
 * Shared MNConsumer whose behaviour is selected by [kind].
 */
class ConversationErrorConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch casts data before doing anything else, so a null or wrongly typed value throws
     * before any side effect; kind 0 alone accepts any value.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
            }
            1 -> {
                val error = data as CommandError
            }
            2 -> {
                val error = data as CommandError
                Timber.w("Could not fetch conversation from Realtime update: " + error.message)
            }
            3 -> {
                val conversation = data as Conversation
                PairConversationDetailFragment.beginCreate(conversation, ResultConsumer.SHOW_CONVERSATION)
            }
            4 -> {
                val error = data as CommandError
                DialogUtil.showError(error)
            }
            5 -> {
                val error = data as CommandError
                // Closes the loading dialog first and then shows the error, whereas kind 4 shows
                // the error alone.
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            else -> {
                // Kind 6 (drawerOpened) and any kind outside 0 to 5 reach this branch; the model
                // is only type-checked by the cast and is not read.
                val labelModel = data as IconGutterModel
                Timber.d("Opening Drawer...")
                MBApplication.getMainActivity().openDrawer(true)
            }
        }
    }

    /**
     * Every branch makes the same call, so the kind has no effect here; the kind-specific work
     * lives in acceptThrows.
     */
    override fun accept(data: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, data)
            1 -> ConsumerBridge.dispatch(this, data)
            2 -> ConsumerBridge.dispatch(this, data)
            3 -> ConsumerBridge.dispatch(this, data)
            4 -> ConsumerBridge.dispatch(this, data)
            5 -> ConsumerBridge.dispatch(this, data)
            else -> ConsumerBridge.dispatch(this, data)
        }
    }

    companion object {
        @JvmField val noOp = ConversationErrorConsumer(0)
        @JvmField val commandErrorChecked = ConversationErrorConsumer(1)
        @JvmField val realtimeFetchFailed = ConversationErrorConsumer(2)
        @JvmField val conversationOpened = ConversationErrorConsumer(3)
        @JvmField val postDetailError = ConversationErrorConsumer(4)
        @JvmField val postErrorDismissed = ConversationErrorConsumer(5)
        @JvmField val drawerOpened = ConversationErrorConsumer(6)
    }
}
