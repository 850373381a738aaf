/*
 * Shows a settings card with an icon, title, description and an on/off switch, all driven by a
 * SettingsSwitchCardModel. create builds the model from plain arguments. onPopulateView copies the
 * model into the bound views, and onRenderLayout sets the switch tints and the icon background's
 * opacity. onClick flips toggled in the model, then mirrors it into the switch and the icon, so
 * the view always follows the model's current state.
 */
package com.syrino.android.features.settings.components

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.contexts.getColor
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class SettingsSwitchCardComponent : BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel> {
    val binding by AutoComponentViewBinding(this) { ComponentSettingsSwitchCardBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_settings_switch_card

    constructor(model: SettingsSwitchCardModel) : super(model)

    companion object {
        @JvmOverloads
        @JvmStatic
        fun create(@DrawableRes icon: Int,
                   title: String,
                   description: String = "",
                   toggled: Boolean = false): SettingsSwitchCardComponent {
            // The defaults give an unchecked switch and an empty description. The icon is always
            // set here, so hasIcon holds for cards built this way.
            return SettingsSwitchCardComponent(SettingsSwitchCardModel()
                .setIcon(icon)
                .setTitle(title)
                .setDescription(description)
                .setToggled(toggled))
        }

        // Checked and unchecked states, in the order of the tint color arrays
        private val switchColorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
    }

    override fun onClick() {
        // The model flips first because both the switch and applyIconTint read model.toggled. For
        // example, false becomes true, the switch shows checked and the icon turns color_5.
        model.setToggled(!model.toggled)
        binding.switchButton.isChecked = model.toggled
        applyIconTint()
    }

    override fun onInitializeLayout(view: View) {
        attachViewClickListener(binding.switchButton)
    }

    override fun onPopulateView() {
        if (model.hasIcon()) {
            // The !! cannot fail here, because hasIcon has already checked iconResId for null.
            binding.icon.setImageResource(model.iconResId!!)
        }
        // Tinting runs whether or not an icon was set, so the icon colors match toggled after
        // every populate.
        applyIconTint()
        if (model.hasTitle()) {
            binding.title.setText(model.title)
        }
        if (model.hasDescription()) {
            binding.description.setText(model.description)
        }
        binding.switchButton.isChecked = model.toggled
    }

    override fun onRenderLayout() {
        val switchButton = binding.switchButton
        // Colors pair by index with switchColorStates, so the thumb is white in both the checked
        // and the unchecked state.
        switchButton.thumbTintList = ColorStateList(
            switchColorStates,
            intArrayOf(getColor(R.color.white), getColor(R.color.white))
        )
        // The checked track uses color_5 and the unchecked track uses grey_5, the same pair
        // applyIconTint gives the icon.
        switchButton.trackTintList = ColorStateList(
            switchColorStates,
            intArrayOf(getColor(R.color.color_5), getColor(R.color.grey_5))
        )
        // Drawable alpha runs from 0 to 255, so 51 draws the icon's background at about 20%
        // opacity under the tint applyIconTint applies.
        binding.icon.background.alpha = 51
    }

    override fun onEnableChanged(enabled: Boolean) {
        binding.switchButton.isEnabled = enabled
    }

    private fun applyIconTint() {
        if (model.toggled) {
            binding.icon.paint(R.color.color_5)
            binding.icon.paintBackground(R.color.color_5)
        } else {
            binding.icon.paint(R.color.grey_5)
            binding.icon.paintBackground(R.color.grey_5)
        }
    }
}
