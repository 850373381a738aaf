/*
 * Dispatches a two-argument settings callback on caseId, reinterpreting target, listener and both
 * arguments per case. The edit case hands text to a save listener along with a callback wrapping
 * the edit model and the given consumer. The switch case updates the current user's flag locally
 * and then has the fragment commit delivery settings.
 */
package settings

import app.handlers.ConsumerDispatcher as EditSaveCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import java.io.Serializable

/**
 * Shared bi-consumer: case 0 saves an edit model's text, any other case stores a notification switch flag.
 */
class SettingsAcceptor(
    val target: Any,
    val listener: Any,
    val caseId: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(model: Any?, value: Any?) {
        // Only caseId 0 takes the edit path; any other value is treated as a notification switch.
        when (caseId) {
            0 -> {
                val editModel = this.target as SettingsEditModel
                val onSave = this.listener as MNBiConsumer<Any?, Any?>
                val sourceModel = model as SettingsEditModel
                val consumer = value as MNConsumer<Any?>
                // Nothing in this method clears the busy state, so clearing it rests with the
                // callback passed along.
                editModel.markBusy()
                // The text is read from the model argument, not from the target editModel.
                // safeInvoke receives the listener, that text, and a ConsumerDispatcher over the
                // edit model and consumer with case 6.
                MNCallback.safeInvoke(onSave, sourceModel.dirtyText, EditSaveCallback(editModel, consumer, 6))
            }
            else -> {
                val setting = this.target as NotificationSetting
                val fragment = this.listener as SettingsNotificationsFragment
                val switchModel = model as SettingsSwitchModel
                // A null or non-Boolean value throws ClassCastException here, before any flag is
                // changed.
                val switchEnabled = value as Boolean
                val settingId = setting.id
                // The user's flag is updated before commitDeliverySetting(false) is called.
                User.current().setNotificationSettingFlag(settingId, switchEnabled)
                fragment.commitDeliverySetting(false)
            }
        }
    }
}
