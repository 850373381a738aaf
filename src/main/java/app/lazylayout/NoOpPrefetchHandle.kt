/*
 * Being an object, one shared stateless instance serves every caller, and repeated cancel calls
 * change nothing.
 */
package app.lazylayout

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState

/**
 * PrefetchHandle with nothing to cancel.
 */
@OptIn(ExperimentalFoundationApi::class)
internal object NoOpPrefetchHandle : LazyLayoutPrefetchState.PrefetchHandle {
    override fun cancel() = Unit
}
