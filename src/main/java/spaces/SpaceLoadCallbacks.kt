package spaces

import callbacks.ResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace

/**
 * Callbacks of a space fetched on the way somewhere.
 */
object SpaceLoadCallbacks {
    /**
     * A locked item tapped in search (DialogHelper.showItemLockedDialog): once its space is fetched,
     * the loading overlay closes and the space's locked-lesson screen explains the lock
     * (ResultConsumer.SHOW_LOCKED).
     */
    @JvmField
    val onLoaded: MNConsumer<FlexSpace> = ResultConsumer.SHOW_LOCKED
}
