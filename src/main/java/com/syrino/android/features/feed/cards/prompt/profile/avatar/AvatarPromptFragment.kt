/*
 * A prompt screen with an empty FrameLayout view that opens the image chooser on its first resume.
 * A picked image is decoded to a bitmap and set as the current user's new avatar. When
 * mSaveOnServer is set, the change is committed while a loading dialog shows: success calls
 * mOnComplete with the prompt, failure shows the error. Every path ends by going back through
 * FragmentNavigator.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * The avatar prompt's screen: it asks for a picture (camera or library) at once; the picture becomes
 * the user's new avatar, saved on the server when the prompt asks for it. Cancelling just closes.
 */
class AvatarPromptFragment : PromptFragment() {

    /**
     * Keeps the chooser from opening again on each later onResume.
     */
    private var chooserShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onResume() {
        super.onResume()
        if (chooserShown) return
        chooserShown = true
        DialogUtil.showImageChooserDialog { picked ->
            val uri = picked.value?.uri
            // The bitmap is null when nothing was picked, the stream can't be opened or decoding
            // fails; each of these just closes.
            val bitmap = uri?.let { requireContext().contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
            if (bitmap == null) close() else save(bitmap)
        }
    }

    private fun save(bitmap: android.graphics.Bitmap) {
        User.current().setNewAvatar(bitmap)
        // Without a server save, the avatar is only set locally and mOnComplete isn't called.
        if (!mSaveOnServer) {
            close()
            return
        }
        LoadingDialog.showDark()
        // Both callbacks close the loading dialog first, then report or show the error, then go
        // back.
        User.current().commitChanges(this, MNAction {
            LoadingDialog.close()
            mOnComplete?.accept(mPrompt)
            close()
        }, MNConsumer { error ->
            LoadingDialog.close()
            DialogUtil.showError(error)
            close()
        })
    }

    private fun close() = FragmentNavigator.handleBackPressed()
}
