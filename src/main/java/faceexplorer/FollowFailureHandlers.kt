package faceexplorer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil

/** Error handler of the face explorer's follow request: shows the server's error. */
enum class FollowFailureHandlers : MNConsumer<CommandError> {
    FOLLOW_FAILED;

    override fun acceptThrows(t: CommandError) {
        DialogUtil.showError(t)
    }
}
