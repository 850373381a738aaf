/*
 * Compose function adapter that renders QuickCreateItemPreview for the stored item type. It
 * ignores the Int argument passed at call time and forwards the stored changed flags with bit 1
 * set.
 */
package app.quickcreate

import androidx.compose.runtime.Composer
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemPreview
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType

internal class QuickCreateItemPreviewComposable(
    private val itemType: QuickCreateItemType,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, unused: Int) {
        QuickCreateItemPreview(itemType, composer, changedFlags or 1)
    }
}
