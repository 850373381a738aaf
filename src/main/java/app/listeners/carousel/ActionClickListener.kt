/*
 * Routes a view click to one of five actions, picked by the kind fixed at construction: opening a
 * suggestion's deep link, signalling a composer commit, signalling a promo card's right button,
 * downloading an asset in the background, or passing an image-title component to its image click
 * listener. Each branch casts target to the type its kind expects and reads the component's model
 * at click time.
 */
package app.listeners.carousel

import android.view.View
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.talrinor.models.json.data.SuggestionData
import com.syrino.android.ui.components.headers.ImageTitleComponent
import timber.log.Timber

/**
 * kind selects the cast for target. A target of the wrong type throws ClassCastException on click.
 * Any kind other than 0 to 4, including negative ones, held outside library code.
 */
class ActionClickListener(val target: Any, val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val suggestion = target as SuggestionData
                DeepLinkManager.handleLink(suggestion.actionUrl, true, false)
            }
            1 -> {
                // Both this cast and the cast of component.model to ComposerBarModel must succeed,
                // or the click throws before the commit is signalled.
                val component = target as ComposerBarComponent
                Timber.d("Post/Save Button Clicked")
                (component.model as ComposerBarModel).signalOnCommitClick()
            }
            2 -> {
                val component = target as PromoCardComponent
                (component.model as PromoCardModel).signalRightButtonClick()
            }
            3 -> {
                val asset = target as AssetData
                AssetHandler.downloadFileInBackground(asset)
            }
            4 -> {
                val component = target as ImageTitleComponent
                // The listener must be set and the root view enabled, so a disabled view swallows
                // the click. The ?. call below reads the property again because it cannot be
                // smart-cast, so a listener cleared in between is skipped rather than
                // dereferenced.
                if (component.imageClickListener != null && component.rootView.isEnabled) {
                    component.imageClickListener?.accept(component)
                }
            }
            // the Zoom meeting SDK's internals (MMSessionFilesFragment's shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
