/*
 * Wraps a flex space as an AboutSpace, forwarding FlexSpace members to the wrapped instance.
 */
package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace

class FlexSpaceAboutSpace(
    private val flexSpace: FlexSpace
): AboutSpace, FlexSpace by flexSpace {
    /**
     * Recomputed on each read, so it follows the wrapped space's current invite permission.
     */
    override val canInvite: Boolean
        get() = flexSpace.canInvite()
}
