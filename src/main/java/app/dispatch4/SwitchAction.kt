package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import java.io.Serializable

/**
 * Action whose body is picked by [kind]; target must be of the type its kind expects, or the cast
 * throws ClassCastException.
 */
class SwitchAction(val target: Any, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            // The article's video finished loading: the course controls are built.
            2 -> (target as ArticleComposite).buildCourseControls()
            // The profile photo was removed and committed: the button leaves its busy state.
            5 -> (target as ButtonModel).markIdle()
            // Billing countries are loaded: the new-card screen is built from them.
            else -> {
                val fragment = target as SettingsBillingFragment
                fragment.openUpdateCard(UpdateCardFragment.createForNewCard(fragment.billingCountries))
            }
        }
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
