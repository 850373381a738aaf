/*
 * Handles a tap on a badge: a badge whose tag is a String is treated as a URL and opened, and any
 * other badge sends the user to a link editor. accept routes the value through ConsumerBridge, and
 * acceptThrows does the work.
 */
package app.actions3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import timber.log.Timber
import java.io.Serializable

class BadgeTapConsumer(val personalLinks: Boolean) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        // Any value that is not a BadgeModel, including null, fails this cast with an exception.
        val badge = value as BadgeModel
        if (badge.tag != null && badge.tag is String) {
            Timber.d(StringBuilder("Tapped Badge with link: ").append(badge.tag).toString())
            UrlUtil.handleUrl(badge.tag as String)
        } else {
            (if (personalLinks)
                PersonalLinksEditFragment.create()
            else
                ProfileEditFragment.create(ProfileEditFragment.EditTarget.LINKS)).show()
        }
    }

    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)
}
