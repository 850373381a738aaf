/*
 * Shows a settings row with a title, an optional description, an on/off switch and an optional
 * divider, all driven by a SettingsSwitchModel. create fills the model from plain arguments.
 * onPopulateView copies the text, visibility and toggled state into the views, and onRenderLayout
 * sets the switch tints and bottom margins. onClick flips toggled in the model, then mirrors it
 * into the switch. Unlike the card component, this row has no icon to tint.
 */
package com.syrino.android.features.settings.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.contexts.getColor
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class SettingsSwitchComponent: BaseComponent<SettingsSwitchComponent, SettingsSwitchModel> {
    override fun getLayoutResource() = R.layout.component_settings_switch
    private val binding by AutoComponentViewBinding(this) { ComponentSettingsSwitchBinding.bind(rootView) }

    constructor(model: SettingsSwitchModel): super(model)

    companion object {
        @JvmOverloads
        @JvmStatic
        fun create(title: String,
                   description: String = "",
                   toggled: Boolean = false,
                   showDivider: Boolean = true): SettingsSwitchComponent {
            // The defaults leave the switch off and the divider shown.
            return SettingsSwitchComponent(SettingsSwitchModel()
                .setTitle(title)
                .setDescription(description)
                .setToggled(toggled)
                .setShowDivider(showDivider))
        }

        // Checked and unchecked states, in the order of the tint color arrays
        private val switchColorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
    }

    override fun onClick() {
        // The model changes first so the switch is set from the new value; for example, false
        // becomes true and the switch shows checked.
        model.setToggled(!model.toggled)
        binding.switchButton.isChecked = model.toggled
    }

    override fun onInitializeLayout(view: View) {
        attachViewClickListener(binding.switchButton)
    }

    override fun onPopulateView() {
        if (model.hasTitle()) {
            binding.title.setText(model.title)
        }

        // The description's visibility follows hasDescription, and its text is set only when a
        // description is present.
        binding.description.visible(model.hasDescription())
        if (model.hasDescription()) {
            binding.description.setText(model.description)
        }

        // The divider follows showDivider, which stays true unless create or setShowDivider turned
        // it off.
        binding.divider.visible(model.showDivider)

        binding.switchButton.isChecked = model.toggled
    }

    override fun onRenderLayout() {
        val switchButton = binding.switchButton
        // Colors pair by index with switchColorStates: the thumb is white in both states, and the
        // track is color_5 when checked and grey_5 when unchecked.
        switchButton.thumbTintList = ColorStateList(
            switchColorStates,
            intArrayOf(getColor(R.color.white), getColor(R.color.white))
        )
        switchButton.trackTintList = ColorStateList(
            switchColorStates,
            intArrayOf(getColor(R.color.color_5), getColor(R.color.grey_5))
        )
        // The 16dp bottom margin goes to whichever view ends the row. With a description, the
        // switch row gets 0dp and the description gets 16dp. Without one, the switch row gets
        // 16dp.
        if (model.hasDescription()) {
            binding.switchLayout.setMarginsRes(bottom = R.dimen.pixel_0dp)
            binding.description.setMarginsRes(bottom = R.dimen.pixel_16dp)
        } else {
            binding.switchLayout.setMarginsRes(bottom = R.dimen.pixel_16dp)
            binding.description.setMarginsRes(bottom = R.dimen.pixel_0dp)
        }
    }
}
