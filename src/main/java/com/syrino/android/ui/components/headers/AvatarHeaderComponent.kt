/*
 * Fills an avatar header from its model: an avatar built from a person or a URL, an optional
 * title, a pulsing coachmark and an optional icon. While the component is busy, a spinner takes
 * the avatar's place.
 */
package com.syrino.android.ui.components.headers

import android.view.View

import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class AvatarHeaderComponent(
    model: AvatarHeaderModel
) : BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_avatar_header

    private val binding by AutoComponentViewBinding(this) {
        ComponentAvatarHeaderBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val b = binding

        // A person takes priority over avatarUrl. With neither, the image model is left as it was,
        // but it is still refreshed below.
        model.person?.let {
            b.avatarImage.model = Avatar.createForPerson(it, model.updateTrackingMode)
        } ?: run {
            if (model.hasAvatarUrl) {
                b.avatarImage.setAvatarUrl(model.avatarUrl)
            }
        }
        b.avatarImage.refreshData()

        b.avatarText.visible(model.hasTitle)
        b.avatarText.text = model.title

        if (model.showCoachmark) {
            b.avatarPulse.start()
        } else {
            b.avatarPulse.stop()
        }

        b.muteIcon.visible(model.iconImage != null)
        // Falls back to resource 0 when there is no icon; the line above hides the view in that
        // case.
        b.muteIcon.setImageResource(model.iconImage ?: 0)
    }

    override fun onShowSpinner(busy: Boolean) {
        val b = binding
        b.avatarSpinner.visible(busy)
        // After loading, the avatar reappears only if it has a source, so a model with neither a
        // person nor a URL keeps it hidden.
        b.avatarImage.visible(busy.not() && (model.hasAvatarUrl || model.person != null))
        b.avatarPulse.visible(busy.not() && model.showCoachmark)
    }
}
