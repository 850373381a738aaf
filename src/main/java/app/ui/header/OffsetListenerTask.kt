package app.ui.header

import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent

// Kind 0 hands two strings to the suggested-events listener; any other kind
// attaches the header's offset listener to the app bar.
class OffsetListenerTask(
    private val cover: Any,
    private val titleView: Any,
    private val kind: Int
) : Runnable {
    /**
     * Kind 0 needs two strings; any other kind needs an AppBarLayout and a header component.
     */
    override fun run() {
        // A mismatched pairing only fails with ClassCastException when run.
        when (kind) {
            // Facebook SDK's suggested-events ViewOnClickListener internals stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                (cover as AppBarLayout).addOnOffsetChangedListener(
                    (titleView as DynamicTitleHeaderComponent).OffsetChangedListener()
                )
            }
        }
    }
}
