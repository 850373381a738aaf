/*
 * Adapts a one-argument error handler to a two-argument callback: both incoming arguments are
 * ignored, and the handler always receives the stored LinkEditComponent.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

class LinkEditErrorConsumer(
    errorHandler: MNConsumer<*>,
    val item: LinkEditComponent
) :
    MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val errorHandler = errorHandler as MNConsumer<Any?>

    override fun accept(first: Any?, second: Any?) {
        errorHandler.accept(item)
    }
}
