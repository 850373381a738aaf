/*
 * Adds a fragment extension that sends a navigate-to-space command for the fragment's own space.
 * Both the navigation source and the boot stage are tagged as the about-space screen.
 */
package aboutfragment

import app.callbacks6.BootStage
import app.dispatch3.SpaceNavigationSource
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.utils.sendNavigationCommand

fun BaseAboutFragment<*>.navigateToSpace() {
    sendNavigationCommand(
        NavigateToSpace(
            space.id,
            navigationSource = SpaceNavigationSource.ABOUT_SPACE,
            bootStage = BootStage.ABOUT_SPACE
        )
    )
}
