/*
 * Shows a single image in a translucent dialog. createUsingUrl stores the URL in the arguments
 * under "image_url", and onCreateView reads it back, removes its query string and builds a sized
 * image path. That path goes both to the options listener and to the image loader. When the path
 * comes out empty, the dialog logs an error and dismisses itself instead of loading anything.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.syrino.android.R
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.databinding.ViewImageDialogBinding
import app.dispatch.MediaActionDispatcher
import com.syrino.android.extensions.load
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil

import app.listeners.FollowOrOptionsClickListener
import jalvilio.ClickHandler

import kotlin.jvm.JvmStatic

import timber.log.Timber

class ViewImageDialog : MBDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentDialog_Image)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_image_dialog, container, false)

        val binding = ViewImageDialogBinding.bind(view)

        // A missing argument defaults to an empty string, which leads to the dismiss branch below.
        val cleanUrl = UrlUtil.stripAllQueries(getArgumentSafe("image_url", ""))
        // The path requests an image no larger than 2048 by 2048, fitted with FIT_CLIP.
        val imageUrl = ImgUtil.generateImagePath(
            cleanUrl,
            2048,
            2048,
            ImageFitType.FIT_CLIP
            )

        binding.backButton.setOnClickListener(ClickHandler(this, 1))
        // The options listener receives the generated path, not the raw argument.
        binding.moreButton.setOnClickListener(
            FollowOrOptionsClickListener(
                this,
                imageUrl,
                1
            )
        )

        if (imageUrl.isNotEmpty()) {
            binding.fullImageView.load(
                imageUrl,
                R.color.transparent,
                { _, _ ->
                    binding.fullImageView.resetZoom()
                    MediaActionDispatcher(binding, 6).run()
                }
            )
        } else {
            Timber.e("View Image Dialog opened without a valid image URL!")

            // Dismissing here still returns the inflated view to the caller.
            dismiss()
        }

        return view
    }

    companion object {
        @JvmStatic
        fun createUsingUrl(url: String): ViewImageDialog {
            val dialog = ViewImageDialog()
            // A freshly constructed fragment normally has no arguments yet, so a new Bundle is
            // used. The key must match the "image_url" read in onCreateView.
            val arguments = dialog.arguments ?: Bundle()
            mapOf("image_url" to url).forEach { (key, value) ->
                arguments.putSerializable(key, value)
            }
            dialog.arguments = arguments
            return dialog
        }
    }
}
