package app.actions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import java.io.Serializable

class GifPickerBiConsumer(val fragment: BaseConversationDetailFragment, val model: ComposerBarModel) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * barModel is ignored and gifConsumer must be an MNConsumer. The consumer is stored on the fragment
     * because the picker returns its result later, not to this call.
     */
    override fun accept(barModel: Any?, gifConsumer: Any?) {
        // Remember where the picked GIF goes, then open the picker
        fragment.gifConsumer = gifConsumer as MNConsumer<*>
        // The picker gets the draft's repository key and the composer's analytics context.
        FragmentNavigator.showFragmentForResult(
            GifPickerPopup.create(fragment.draftSource.draftRepositoryKey, model.analyticsContext)
        )
    }
}
