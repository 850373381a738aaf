/*
 * Hosts video playback: on create it reads the video source, observers and request id from the
 * intent extras and shows a black blank fragment as backdrop. On each resume it asks VideoDialog
 * to open a dialog with those values and dismisses that dialog on pause, so the fields must stay
 * set across pause and resume.
 */
package com.syrino.android.contexts

import android.os.Bundle
import app.handlers2.VideoDialogDismissListener
import com.syrino.android.R
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.utils.ViewHelper

/**
 * Activity used for watching videos.
 * This is both a fragment transaction layer and video playback container
 */
class MediaActivity : MainActivity() {
    private var videoDialog: VideoDialog? = null
    var videoSource: VideoSource? = null
    var resultRequestId: String? = null
    private var observers: ArrayList<VideoObserver> = ArrayList()

    override fun onCreateImplementation(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_media)
        MBApplication.setMainActivity(this)
        initializeGoogleApiClient()

        // A missing extra leaves videoSource null, and it is passed to VideoDialog.openVideo as it
        // is.
        videoSource = intent.extras?.getSerializable("argument_source") as VideoSource?
        observers = intent.extras?.getSerializable("argument_observers") as ArrayList<VideoObserver>
        resultRequestId = intent.extras?.getString("result_request_id")

        val fragment = BlankFragment.createBlack()
        supportFragmentManager.beginTransaction().add(R.id.activity_fragment_container, fragment).commit()
    }

    override fun onStartImplementation() {

    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        // Landscape mode is entered only after the enter animation has finished.
        ViewHelper.enterLandscapeMode()
    }

    override fun onResumeImplementation() {
        MBApplication.setMainActivity(this)

        // openVideo can return null; then no dismiss listener is attached and videoDialog becomes
        // null.
        val dialog = VideoDialog.openVideo(videoSource, observers)
        dialog?.addOnDismissListener(VideoDialogDismissListener(dialog, this))
        videoDialog = dialog
    }

    override fun onStopImplementation() {

    }

    override fun onPauseImplementation() {
        // This pairs with the open in onResumeImplementation, so the dialog from one resume is
        // closed before the next resume opens another.
        videoDialog?.dismiss()
    }

    override val isOverriddenBackPress: Boolean get() {
        return false
    }

    override fun isViewAvailable() = true
}
