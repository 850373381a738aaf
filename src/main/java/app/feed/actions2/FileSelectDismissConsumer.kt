/*
 * Closes the file-select dialog when a file result arrives and passes that result on to onDismiss
 * unchanged.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.SmallDialog

import java.io.Serializable

import kotlin.jvm.internal.Ref

class FileSelectDismissConsumer(
    val hasTakenAction: Ref.BooleanRef,
    val dialog: SmallDialog,
    val onDismiss: MNConsumer<MNOptional<LocalFileInfo>>
) : MNConsumer<MNOptional<LocalFileInfo>>, Serializable {
    override fun acceptThrows(optional: MNOptional<LocalFileInfo>) {
        // The flag sits in a shared Ref.BooleanRef box, so code holding the same box sees that an
        // action was taken. Dismissal is re-enabled before dismiss() is called.
        hasTakenAction.element = true
        dialog.enableDismiss(true)
        dialog.dismiss()
        onDismiss.accept(optional)
    }
}
