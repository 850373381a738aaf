/*
 * Turns a tap on one avatar in an avatar bar into an avatar-click signal on the bar component's
 * model, gated by the flag given at construction.
 */
package app.editor

import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.AvatarBarComponent

class AvatarClickListener(
    private val clickable: Boolean,
    private val holder: AvatarBarComponent.AvatarAdapter,
    private val avatar: Avatar
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        if (!clickable) holder.component.getModel().signalAvatarClick(avatar)
    }
}
