package com.syrino.android.features.onboarding.screens.user.profile

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Removes the current user's profile photo on the server. The button stays busy until the
 * server answers; onDeleted runs once the photo is gone, and an error is shown otherwise.
 */
class DeleteProfilePhotoTask(
    private val handler: SubscriptionHandler,
    private val buttonModel: ButtonModel,
    private val onDeleted: () -> Unit,
) {
    fun execute() {
        buttonModel.markBusy()
        val user = User.current()
        user.clearAvatar()
        user.commitChanges(
            handler,
            MNAction {
                buttonModel.markIdle()
                onDeleted()
            },
            MNConsumer<CommandError> { error ->
                buttonModel.markIdle()
                DialogUtil.showError(error)
            }
        )
    }
}
