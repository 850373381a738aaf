/*
 * Performs one of five two-argument actions chosen by opCase, using the stored target and the two
 * values passed to accept. The cases refresh the current user, signal typing in a conversation,
 * open a file picker for a post, fetch customer data for payment confirmation and handle a tapped
 * link. Each case casts target, p0 and p1 to its own types, so an instance must be built with a
 * target that matches its opCase. Any opCase above 3 or below 0 takes the link branch.
 */
package app.callbacks6

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.views.CustomTextView
import app.dispatch7.ConsumerDispatch
import app.actions.AttachmentResultHandler as ActivityResultConsumer
import java.io.Serializable
import timber.log.Timber

class MultiActionBiConsumer(
    val target: Any,
    val opCase: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p0: Any?, p1: Any?) {
        when (opCase) {
            0 -> { /* Refresh Current User */
                val handler = target as SubscriptionHandler
                val onSuccess = p0 as MNAction
                val onFailure = p1 as MNConsumer<CommandError>

                // The success and failure callbacks are passed straight through, so this case adds
                // no handling of its own.
                User.current().refresh(
                    handler,
                    onSuccess,
                    onFailure
                )
            }
            1 -> { /* BaseConversationDetailFragment: Typing Listener */
                val target = target as BaseConversationDetailFragment
                val newBody = p0 as ComposerBarModel
                val start = p1 as Boolean

                // The boolean from p1 tells the conversation whether typing started or stopped.
                target.conversation.signalTyping(start)
            }
            2 -> { /* PostDetailFragment: Attachment Listener */
                val target = target as PostDetailFragment
                val onFileAttached = p0 as ComposerBarModel
                val onFileUpdated = p1 as MNConsumer<Any?>

                Timber.d("File Attachment Button Clicked...")

                // Asks for openable content of any MIME type.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"

                val requestCode = IdFactory.generateActivityResultRequestCode()
                FullScreenContainerDialog.getInstance()

                // The handler is registered under the same request code before the picker starts,
                // so the result can reach onFileUpdated when the activity returns.
                target.setActivityResultHandler(
                    ActivityResultConsumer(
                        requestCode,
                        onFileUpdated
                    )
                )

                target.startActivityForResult(intent, requestCode)
            }
            3 -> { /* PaymentConfirmFragment */
                val consumer = target as PaymentConfirmFragment
                val onCustomerData = p0 as MNAction
                val onFailure = p1 as MNConsumer<CommandError>
                
                // The fetch result goes to ConsumerDispatch case 6, together with the fragment and
                // onCustomerData; a failed fetch goes to onFailure.
                NetworkPresenter.getCustomerData(
                    consumer,
                    ConsumerDispatch(
                        consumer,
                        onCustomerData,
                        6
                    ),
                    onFailure
                )
            }
            else -> { /* TextComponent: Link Click Listener */
                val component = target as TextComponent
                val textView = p0 as CustomTextView
                val info = p1 as LinkInfo

                val listener = component.linkClickedListener

                // A link listener on the component takes priority; without one, UrlUtil handles
                // the URL.
                if (listener != null) {
                    listener.accept(info)
                } else {
                    UrlUtil.handleUrl(info.url)
                }
            }
        }
    }
}
