package app.actions3

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.profile.screens.BaseProfileFragment
import java.io.Serializable

/**
 * Adds the "Referred by" line for a valid referrer to the profile being rendered; the line opens
 * the referrer's profile.
 */
class ReferredByClickHandler(val fragment: BaseProfileFragment<*>) : (PersonThinData) -> Unit, Serializable {
    override fun invoke(referrer: PersonThinData) {
        fragment.addReferredBy(referrer)
    }
}
