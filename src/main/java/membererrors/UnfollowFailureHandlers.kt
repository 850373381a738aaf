package membererrors

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil

/** Error handler of the face explorer's unfollow request: shows the server's error. */
enum class UnfollowFailureHandlers : MNConsumer<CommandError> {
    UNFOLLOW_FAILED;

    override fun acceptThrows(t: CommandError) {
        DialogUtil.showError(t)
    }
}
