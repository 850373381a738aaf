/*
 * Component for the welcome detail panel. It binds its layout and forwards close-button taps to
 * its model's signal. On populate it fills the title and subtitle from string resources.
 */
package com.syrino.android.features.talrinor.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.contexts.getString
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class WelcomeDetailComponent private constructor(model: WelcomeDetailModel) :
    BaseComponent<WelcomeDetailComponent, WelcomeDetailModel>(model) {

    companion object {
        fun create() = WelcomeDetailComponent(WelcomeDetailModel())
    }

    override fun getLayoutResource(): Int = R.layout.component_welcome_detail

    override fun onInitializeLayout(view: View) {
        // The tap is not handled here; the model signal reaches whatever listener the owner
        // registered, which in TalriNorComposite hides this component.
        binding.closeButton.setOnClickListener { model.signalOnCloseButtonClick() }
    }

    /**
     * The view binding is built through AutoComponentViewBinding from the component's view using
     * ComponentWelcomeDetailBinding.bind.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentWelcomeDetailBinding.bind(it) }

    override fun onRenderLayout() { }

    override fun onPopulateView() {
        // Both template strings are set as they are, with no format arguments.
        binding.welcomeTitle.text = getString(R.string.welcome_checklist_detail_title_template)

        binding.welcomeSubtitle.text = getString(R.string.welcome_checklist_detail_subtitle_template)
    }
}
