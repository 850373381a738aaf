/*
 * Bundles two unrelated two-argument handlers and casts the constructor fields according to type.
 * Type 0 fetches saved playback progress for a video source and runs the first argument as its
 * follow-up action. Any other type reacts to text changes on a forgot-password prompt model. It
 * enables Next only for non-blank input and clears the field error when the input becomes blank.
 */
package app.media2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordPromptFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.text.TextChecks
import java.io.Serializable

/** Runs one of several callbacks, selected by [type]. */
class SwitchBiConsumer(
    val context: Any,
    val arg1: Any,
    val type: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(argument1: Any?, argument2: Any?) {
        when (type) {
            0 -> {
                (context as VideoSource).fetchSavedProgress(
                    arg1 as SubscriptionHandler,
                    argument1 as MNAction
                )
            }
            else -> {
                val editModel = arg1 as EditModel
                // Only the second argument, the new text, is used in this branch, and the first is
                // ignored.
                val inputText = argument2 as String?
                val footerModel = (context as ForgotPasswordPromptFragmentModel).footerModel
                footerModel?.isNextButtonEnabled = inputText.isNotBlankOrNull()
                context.footerModel?.markDirty()
                // Clear a previous error once the field is emptied
                if (TextChecks.isBlank(inputText!!)) {
                    editModel.hasError = false
                    editModel.leftMessageText = MNString.EMPTY
                    editModel.markPropertyChanged("LEFT_MESSAGE")
                }
            }
        }
    }
}
