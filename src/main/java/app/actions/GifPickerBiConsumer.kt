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
     * arg1 is ignored and arg2 must be an MNConsumer. The consumer is stored on the fragment
     * because the picker returns its result later, not to this call.
     */
    override fun accept(arg1: Any?, arg2: Any?) {
        // Remember where the picked GIF goes, then open the picker
        fragment.gifConsumer = arg2 as MNConsumer<*>
        // The picker gets the draft's repository key and the composer's analytics context.
        FragmentNavigator.showFragmentForResult(
            GifPickerPopup.create(fragment.draftSource.draftRepositoryKey, model.analyticsContext)
        )
    }
}
