/*
 * Sends a command through the fragment's navigation bus to open the tag's space, marking "feed" as
 * the origin.
 */
package app.feed.callbacks

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.feed.screens.PostFragment

class NavigateToTagSpace(private val fragment: PostFragment, private val tag: Tag) {
    /**
     * Must be called from a coroutine and returns once send returns.
     */
    suspend fun navigate() {
        fragment.navigationBus.send(NavigateToSpace(spaceId = tag.id, origin = "feed"))
    }
}
