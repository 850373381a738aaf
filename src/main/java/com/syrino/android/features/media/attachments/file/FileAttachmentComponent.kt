/*
 * Binds a FileAttachmentModel's attachment to a file view. The root click listener is set once
 * when the layout is initialized. Each populate pushes the name, icon color, subtitle and remove
 * listener into the view, and shows or hides the remove button according to allowEdit.
 */
package com.syrino.android.features.media.attachments.file

import android.view.View
import app.dispatch4.ClickAction
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class FileAttachmentComponent(model: FileAttachmentModel): BaseComponent<FileAttachmentComponent, FileAttachmentModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentFileAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_file_attachment

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the root runs a ClickAction carrying this component; the remove button
        // gets its own listener in onPopulateView.
        binding.root.setOnClickListener {
            ClickAction(this, 4).run()
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        model.fileAttachment.apply {
            binding.fileView.setFileName(fileName)
            binding.fileView.setIconColor(iconColor)
            binding.fileView.setSubtitle(subtitle)
            binding.fileView.setRemoveButtonClickListener(model.onRemoveAttachment)
            binding.fileView.toggleRemoveButton(model.allowEdit)
        }
    }
}
