/*
 * Handles a click either by enlarging the logs adapter's text (case 0) or, for any other index, by
 * signalling a GIF picker item's click.
 */
package app.ui.events

import android.view.View
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel

/** Click listener whose behaviour is chosen by [caseIndex]; [target] is the object it acts on. */
class LogsGifClickListener(private val target: Any, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> (target as LogsFragment.LogsAdapter).increaseTextSize()
            else -> {
                val component = target as GifPickerItemComponent
                // The click is dropped until the item's GIF has loaded, so signalClick never fires
                // for an unloaded item.
                if ((component.model as GifPickerItemModel).isGifLoaded()) {
                    (component.model as GifPickerItemModel).signalClick()
                }
            }
        }
    }
}
