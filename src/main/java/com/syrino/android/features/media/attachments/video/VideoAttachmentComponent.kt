/*
 * Renders a VideoAttachmentModel into the video upload view. onInitializeLayout shows the play
 * icon and sends root and thumbnail clicks to one dispatcher. onPopulateView wires the replace and
 * dismiss callbacks, shows progress, and picks a visual state from the asset status string. A
 * "current_progress" property change only refreshes progress and skips a full repopulation.
 */
package com.syrino.android.features.media.attachments.video

import android.view.View
import com.syrino.android.R
import app.dispatch.MediaActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class VideoAttachmentComponent(model: VideoAttachmentModel) : BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model) {

    /**
     * The binding is resolved from rootView through the component delegate.
     */
    val binding: ComponentVideoAttachmentBinding by AutoComponentViewBinding(this) {
        ComponentVideoAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_video_attachment

    override fun onPopulateView() {
        binding.videoUpload.setOnReplaceThumbnailClicked { model.onReplaceThumbnailClicked?.run() }
        binding.videoUpload.setOnDismissClicked { model.removeAction?.run() }

        if (model.hasUploadProgress) refreshUploadProgress()
        binding.videoUpload.enableThumbnailRounding(model.hasRoundedCorners)


        // For example, "processing" with allowEdit false calls setVideoProcessingStatus(1, false),
        // while an unknown or null status falls through to status 0.
        when(model.videoAttachment.assetStatus) {
            "failed" -> binding.videoUpload.showVideoErrorState()
            "starting" -> {
                binding.videoUpload.setVideoProcessingStatus(0)
                binding.videoUpload.setProgressPercentage(0)
            }
            "processing" -> {
                binding.videoUpload.setVideoProcessingStatus(1, model.allowEdit)
            }
            "complete" -> {
                if (model.allowEdit) {
                    binding.videoUpload.showReadyState()
                } else {
                    binding.videoUpload.showAsReadOnlyVideo()
                }
            }
            else -> {
                // otherwise set a default
                binding.videoUpload.setVideoProcessingStatus(0)
            }
        }

        binding.videoUpload.setThumbnailUrl(model.videoAttachment.thumbnailUrl)
    }

    override fun onRenderLayout() = Unit

    override fun onInitializeLayout(view: View) {
        binding.videoUpload.togglePlayIcon(true)
        // The same dispatcher instance serves both root and thumbnail clicks.
        val thumbnailClickListener = MediaActionDispatcher(this, 2)
        binding.root.setOnClickListener { thumbnailClickListener.run() }
        binding.videoUpload.setOnThumbnailClicked(thumbnailClickListener)
    }

    override fun onPropertyChanged(property: String) {
        // Only "current_progress" is handled here; every other property goes to the base class.
        if (property == "current_progress") {
            refreshUploadProgress()
        } else {
            super.onPropertyChanged(property)
        }
    }

    override fun onComponentViewDetached() {
        // Clears the replace callback on detach so the model stops holding it.
        model.onReplaceThumbnailClicked = null
        super.onComponentViewDetached()
    }

    /**
     * This is also called from onPopulateView when hasUploadProgress is true. For example,
     * progress 100 shows 100 percent, sets uploadProcessingType to 1 and marks the model dirty.
     */
    fun refreshUploadProgress() {
        binding.videoUpload.setProgressPercentage(model.uploadProgress)

        // Once the upload is done, it is always in a processing state.
        if (model.uploadProgress >= 100) {
            model.uploadProcessingType = 1
            model.markDirty()
        }
    }
}
