/*
 * Opens the space description in a full-screen HTML breakout fragment through the fragment
 * navigator. The fragment is built from the stored title, space and description text, plus the
 * fragment's resolved description label. The consumed value is ignored.
 */
package aboutfragment

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.HtmlBreakoutFragment
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class ShowDescriptionConsumer(
    private val breakoutTitle: String,
    private val space: Space,
    private val fragment: BaseInfoFragment<*>,
    private val description: String
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        Timber.d("Showing Description Breakout")
        FragmentNavigator.showFragment(
            HtmlBreakoutFragment.create(
                breakoutTitle,
                space,
                fragment.resolveString(R.string.description),
                description
            )
        )
    }
}
