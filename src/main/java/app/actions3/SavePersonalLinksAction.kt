/*
 * Gathers every item in the fragment's list into a fresh EmbeddedLinkData list, stores that list
 * as the current user's personal links, and then navigates back.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNBiConsumer
import app.fragments.actions.MultiCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment

class SavePersonalLinksAction(val fragment: PersonalLinksEditFragment) : () -> Unit {

    override fun invoke() {
        val user = User.current()
        val list = ArrayList<EmbeddedLinkData>()
        fragment.listCreator.iterateOnItems(
            MNBiConsumer { _, item -> MultiCallback(list, 12).accept(item) })
        user.setPersonalLinks(list)
        FragmentNavigator.handleBackPressed()
    }
}
