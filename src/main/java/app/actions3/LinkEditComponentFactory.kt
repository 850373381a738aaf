/*
 * Builds a new link editing row with an empty model on each run call, and wires the row's editor
 * action to a DispatchConsumer bound to the fragment with code 15.
 */
package app.actions3

import app.callbacks3.DispatchConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment

class LinkEditComponentFactory(val fragment: PersonalLinksEditFragment) : MNResult<LinkEditComponent> {

    override fun run(): LinkEditComponent {
        val component = LinkEditComponent(LinkEditModel())
        component.onEditorActionListener = DispatchConsumer(
            fragment,
            15)
        return component
    }
}
