/*
 * Lets the subcomposition reuse a slot only for an item whose content type, as reported by the
 * content factory, matches. It also caps how many slots of each type are kept. retainCounts is
 * scratch state rebuilt on each getSlotsToRetain call.
 */
package app.lazylayout

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.ui.layout.SubcomposeSlotReusePolicy

@OptIn(ExperimentalFoundationApi::class)
internal class ContentTypeSlotReusePolicy(
    val contentFactory: LazyLayoutItemContentFactory,
) : SubcomposeSlotReusePolicy {
    private val retainCounts = mutableMapOf<Any?, Int>()

    override fun areCompatible(a: Any?, b: Any?): Boolean {
        // Two null content types compare equal, so untyped items are compatible with one another.
        return contentFactory.getContentType(a) == contentFactory.getContentType(b)
    }

    // Keeps at most 7 slots per content type; the rest are dropped.
    override fun getSlotsToRetain(slotIds: SubcomposeSlotReusePolicy.SlotIdsSet) {
        // Counts start fresh on every call, so no limit carries over between passes.
        retainCounts.clear()
        val it = slotIds.iterator()
        while (it.hasNext()) {
            val slotId = it.next()
            val contentType = contentFactory.getContentType(slotId)
            val count = retainCounts[contentType] ?: 0
            // With eight type-A slots, the first seven raise the count to 7 and the eighth is
            // removed; type-B slots are counted separately.
            if (count == 7) {
                it.remove()
            } else {
                retainCounts[contentType] = count + 1
            }
        }
    }
}
