/*
 * Sends a space's notification switch change to the server, wiring in a success callback and an
 * error logger that both carry the parsed space id. It then has the fragment commit delivery
 * settings.
 */
package settings

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import java.io.Serializable
import okhttp3.internal.toLongOrDefault

class SpaceNotificationUpdater(
    val fragment: SettingsNotificationsFragment,
    val settingsData: NotificationSettingsData
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(model: Any?, isChecked: Any?) {
        // Non-numeric ids fall back to -1: "42" gives 42, while "abc" gives -1, and -1 is still
        // sent in the request.
        val spaceId = settingsData.id.toLongOrDefault(-1)
        NetworkPresenter.updateSpaceNotificationSetting(
            MBApplication.getMainActivity(),
            spaceId,
            isChecked as Boolean,
            SpaceNotificationSuccess(spaceId, isChecked),
            NotificationUpdateErrorLogger(spaceId)
        )
        // This commit is called right after the request is issued, without waiting for its result.
        fragment.commitDeliverySetting(false)
    }
}
