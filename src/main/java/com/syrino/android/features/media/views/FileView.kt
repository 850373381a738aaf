/*
 * Shows one file as a row built from an inflated layout with a name, a subtitle, a tinted icon and
 * a remove button. Callers fill each part through the setters, and the whole row and the remove
 * button each take their own click handler.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.FileViewLayoutBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.visible

import kotlin.jvm.JvmOverloads

import app.bindings.ActionClickListener as CallbackClickListener

import app.listeners.carousel.ActionClickListener

@StabilityInferred(parameters = 0)
class FileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = FileViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setDefaultClickListener(asset: AssetData) {
        // Attaches a click handler to the whole row that receives the asset and a fixed action
        // code of 3.
        setOnClickListener(ActionClickListener(asset, 3))
    }

    fun setFileName(filename: String) {
        binding.fileName.text = filename
    }

    @JvmOverloads
    fun setIconColor(color: MNColor = Network.current().theme.buttonColor) {
        ColorPainter.paintColor(binding.fileIcon, color)
    }

    fun setRemoveButtonClickListener(callback: MNAction?) {
        // This listener type is the imported alias for the bindings listener, not the carousel
        // listener used for row clicks.
        binding.removeButton.setOnClickListener(CallbackClickListener(callback, 0))
    }

    fun setSubtitle(subtitle: String) {
        binding.subtitle.text = subtitle
    }

    fun toggleRemoveButton(visible: Boolean) {
        binding.removeButton.visible(visible)
    }

    fun setSubtitle(subtitle: MNString) {
        // Overload for MNString subtitles, which the TextView's setText resolves.
        binding.subtitle.setText(subtitle)
    }
}
