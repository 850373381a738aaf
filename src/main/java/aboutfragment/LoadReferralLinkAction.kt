/*
 * Requests the referral link for the fragment's space when invoked. It passes one callback built
 * on the button and the fragment, and another built on the button alone.
 */
package aboutfragment

import app.callbacks.MultiCallback
import app.callbacks6.ContextConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment

class LoadReferralLinkAction(private val fragment: BaseAboutFragment<*>, private val button: LegacyButtonModel) : () -> Unit {
    override fun invoke() {
        val id = fragment.space.id
        NetworkPresenter.getReferralLink(fragment, id, ContextConsumer(button, fragment, 3), MultiCallback(button, 17))
    }
}
