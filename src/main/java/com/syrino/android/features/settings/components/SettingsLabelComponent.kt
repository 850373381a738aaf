/*
 * A read-only settings row that shows an optional title, a label and an optional icon taken from
 * SettingsLabelModel. onPopulateView sets the texts and shows or hides the title and icon from the
 * model. onRenderLayout colours the label from the style int. The companion factories build the
 * model and wrap it in a component; the createMore variants also add a forward chevron icon.
 */
package com.syrino.android.features.settings.components

import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Enable a simple row option to contain a statically presented label,
 * optionally with an icon.
 */
class SettingsLabelComponent(model: SettingsLabelModel) :
    BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentSettingsLabelBinding.bind(rootView) }

    /**
     * Takes any Int; values outside the Style constants fall back to grey_1 when the layout
     * renders.
     */
    @Style
    var style = Style.GREY_1

    override fun getLayoutResource() = R.layout.component_settings_label

    override fun onInitializeLayout(view: View) {
        ColorPainter.paint(b.icon, R.color.grey_5)
    }

    override fun onPopulateView() {
        // The title view is hidden when the title is blank. The label is only assigned when it
        // isn't blank, and its visibility is never changed here.
        b.title.visible(model.hasTitle())
        if (model.hasTitle())
            b.title.setText(model.title)

        if (model.hasLabel())
            b.label.setText(model.label)

        b.icon.visible(model.hasIcon())
        if (model.hasIcon())
            // The !! holds because hasIcon has just checked iconResId for null; a smart cast isn't
            // possible on the model's var property.
            b.icon.setImageResource(model.iconResId!!)
    }

    override fun onRenderLayout() {
        b.label.apply {
            when (style) {
                Style.GREY_1 -> setTextColorRes(R.color.grey_1)
                Style.GREY_5 -> setTextColorRes(R.color.grey_5)
                Style.COLOR_5 -> setTextColorRes(R.color.color_5)
                Style.COLOR_16 -> setTextColorRes(R.color.color_16)
                Style.COLOR_19 -> setTextColorRes(R.color.color_19)
                else -> setTextColorRes(R.color.grey_1)
            }
        }

    }

    /**
     * The constants are plain ints and the annotation is kept only in source, so they only mark
     * which values style is meant to take; onRenderLayout maps each one to its colour.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val GREY_1 = 1
            const val GREY_5 = 5
            const val COLOR_5 = 105
            const val COLOR_16 = 115
            const val COLOR_19 = 119
        }
    }

    /**
     * Returns the component so it can be chained after a factory, e.g.
     * create(labelId).setStyle(Style.GREY_5).
     */
    fun setStyle(style: Int) = apply {
        this.style = style
    }

    companion object {
        fun create(@StringRes labelId: Int): SettingsLabelComponent {
            val model = SettingsLabelModel().setLabel(labelId)
            return SettingsLabelComponent(model)
        }

        fun create(label: String): SettingsLabelComponent {
            val model = SettingsLabelModel().setLabel(label)
            return SettingsLabelComponent(model)
        }

        fun create(@StringRes titleId: Int, @StringRes labelId: Int): SettingsLabelComponent {
            val model = SettingsLabelModel().setTitle(titleId).setLabel(labelId)
            return SettingsLabelComponent(model)
        }

        fun create(title: String, label: String): SettingsLabelComponent {
            val model = SettingsLabelModel().setTitle(title).setLabel(label)
            return SettingsLabelComponent(model)
        }

        /**
         * Same as the matching create overloads, but setIconChevron adds the forward chevron icon
         * to the row.
         */
        fun createMore(@StringRes labelId: Int): SettingsLabelComponent {
            val model = SettingsLabelModel().setLabel(labelId).setIconChevron()
            return SettingsLabelComponent(model)
        }

        fun createMore(label: String): SettingsLabelComponent {
            val model = SettingsLabelModel().setLabel(label).setIconChevron()
            return SettingsLabelComponent(model)
        }

        fun createMore(@StringRes titleId: Int, @StringRes labelId: Int): SettingsLabelComponent {
            val model = SettingsLabelModel().setTitle(titleId).setLabel(labelId).setIconChevron()
            return SettingsLabelComponent(model)
        }

        fun createMore(title: String, label: String): SettingsLabelComponent {
            val model = SettingsLabelModel().setTitle(title).setLabel(label).setIconChevron()
            return SettingsLabelComponent(model)
        }
    }
}
