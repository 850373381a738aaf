package app.actions3

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

class LinkEditErrorConsumer(
    val errorHandler: MNConsumer<Any?>,
    val item: LinkEditComponent
) :
    MNBiConsumer<Any?, Any?>, Serializable {

    /**
     * Both arguments are ignored; the wrapped handler always receives the stored item.
     */
    override fun accept(first: Any?, second: Any?) {
        errorHandler.accept(item)
    }
}
