/*
 * Sends a members-directory navigation command for the fragment's space when the members entry is
 * tapped. It does nothing if the consumer was built with navigation disabled.
 */
package aboutfragment

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable
import kotlinx.coroutines.launch

class AboutMembersConsumer(private val canNavigate: Boolean, private val fragment: BaseAboutFragment<*>) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(model: Any?) {
        if (!canNavigate) return

        // The send runs as a coroutine in the fragment's lifecycle scope, so it is cancelled if
        // the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            fragment.getNavigationBus().send(
                NavigateToMembersDirectory(fragment.space.id)
            )
        }
    }


}
