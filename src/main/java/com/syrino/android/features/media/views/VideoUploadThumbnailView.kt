/*
 * Shows a video attachment's thumbnail with an overlay for its upload state and, where edits are
 * allowed, remove and replace-thumbnail buttons. Click listeners are registered once in init, and
 * the three action properties are changed only through the setOn methods. Each state method sets
 * the progress bar, status text, play icon and both edit buttons. setProgressPercentage only
 * updates the bar and the text.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import app.consumers5.ComposerClickDispatcher
import app.questions.ComponentClickListener
import app.questions.ToolbarClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.VideoUploadThumbnailViewLayoutBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible

/**
 * A video attachment's thumbnail with its upload state: progress while uploading (status 0), a
 * note while the server processes it (status 1), an error, or ready. Where the video may be edited
 * it offers remove and replace-thumbnail buttons.
 */
class VideoUploadThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    private val binding = VideoUploadThumbnailViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /** Run on a tap on the thumbnail. */
    var clickAction: MNAction? = null
        private set

    /** Run on a tap on the remove button. */
    var primaryClickAction: MNAction? = null
        private set

    /** Run on a tap on the replace-thumbnail button. */
    var secondaryClickAction: MNAction? = null
        private set

    /**
     * Each listener receives this view and is set once; later changes go through the action
     * properties, not through new listeners.
     */
    init {
        binding.thumbnailImage.setOnClickListener(ComposerClickDispatcher(this, 3))
        binding.dismissButton.setOnClickListener(ComponentClickListener(this, 5))
        binding.replaceThumbnailButton.setOnClickListener(ToolbarClickListener(this, 4))
    }

    fun setOnThumbnailClicked(action: MNAction?) {
        clickAction = action
    }

    fun setOnDismissClicked(action: MNAction?) {
        primaryClickAction = action
    }

    fun setOnReplaceThumbnailClicked(action: MNAction?) {
        secondaryClickAction = action
    }

    fun setThumbnailUrl(url: String?) {
        binding.thumbnailImage.load(url)
    }

    fun togglePlayIcon(show: Boolean) {
        binding.playIcon.visible(show)
    }

    fun enableThumbnailRounding(enable: Boolean) {
        // The radius is the 8dp dimension converted to pixels for the current screen.
        val radius = resources.getDimension(R.dimen.pixel_8dp)
        clipToOutline = enable
        // Turning rounding off restores the background-based outline and stops clipping.
        outlineProvider = if (!enable) ViewOutlineProvider.BACKGROUND else object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    fun setProgressPercentage(percentage: Int) {
        // The bar and the text get the same clamped value: 130 shows as 100 and -5 as 0.
        binding.uploadProgress.progress = percentage.coerceIn(0, 100)
        binding.statusText.text = context.getString(R.string.video_uploading_template, percentage.coerceIn(0, 100))
    }

    /**
     * 0 while the file uploads (the progress shows), 1 once the server processes it.
     */
    @JvmOverloads
    fun setVideoProcessingStatus(status: Int, allowEdit: Boolean = true) {
        // Status 0 shows the bar and keeps the text that setProgressPercentage last set. Status 1
        // hides the bar and shows the processing note. Any other value hides the bar and leaves
        // the text unchanged.
        binding.uploadProgress.visible(status == 0)
        binding.statusText.visible(true)
        if (status == 1) binding.statusText.setText(R.string.video_processing_status)
        binding.playIcon.visible(false)
        showEditControls(allowEdit)
    }

    fun showVideoErrorState() {
        binding.uploadProgress.visible(false)
        binding.statusText.visible(true)
        binding.statusText.setText(R.string.video_upload_failed)
        binding.playIcon.visible(false)
        // The edit controls show here even where setVideoProcessingStatus hid them.
        showEditControls(true)
    }

    fun showReadyState() {
        binding.uploadProgress.visible(false)
        binding.statusText.visible(false)
        binding.playIcon.visible(true)
        showEditControls(true)
    }

    /**
     * Same as the ready state, except that the remove and replace buttons stay hidden.
     */
    fun showAsReadOnlyVideo() {
        binding.uploadProgress.visible(false)
        binding.statusText.visible(false)
        binding.playIcon.visible(true)
        showEditControls(false)
    }

    /**
     * The remove and replace buttons always share visibility.
     */
    private fun showEditControls(show: Boolean) {
        binding.dismissButton.visible(show)
        binding.replaceThumbnailButton.visible(show)
    }
}
