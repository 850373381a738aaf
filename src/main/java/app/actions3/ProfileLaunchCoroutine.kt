package app.actions3

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CoroutineScope

/**
 * Started from a profile's segment badge: the member's segment opens as a space, the way segment
 * search results open.
 */
class ProfileLaunchCoroutine(
    private val fragment: ProfileFragment,
    private val scope: CoroutineScope?,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        sendNavigationCommand(NavigateToSpace(fragment.person.segment.id))
    }
}
