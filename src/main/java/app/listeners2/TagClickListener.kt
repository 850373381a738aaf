/*
 * Invokes the given action through MNCallback.safeInvoke only while the tag's model is enabled, so
 * clicks on a disabled tag do nothing.
 */
package app.listeners2

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.components.TagComponent

class TagClickListener(
    val component: TagComponent,
    val onClick: MNAction
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (component.model.isEnabled) MNCallback.safeInvoke(onClick)
    }
}
