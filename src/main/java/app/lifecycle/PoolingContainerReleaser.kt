/*
 * Holds pooling-container listeners and calls onRelease on each of them, the most recently added
 * first.
 */
package app.lifecycle

import androidx.customview.poolingcontainer.PoolingContainerListener

import java.util.ArrayList

class PoolingContainerReleaser {
    val listeners = ArrayList<PoolingContainerListener>()
    fun releaseAll() {
        var size = listeners.size - 1
        while (size >= 0) {
            listeners[size].onRelease()
            size--
        }
    }
}
