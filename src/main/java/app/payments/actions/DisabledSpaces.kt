/*
 * Supplies OwnableSpace.EMPTY for a DisableSpaceContext and never reads the context argument.
 */
package app.payments.actions

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext

object DisabledSpaces {
    @JvmStatic
    fun emptySpace(context: DisableSpaceContext): OwnableSpace = OwnableSpace.EMPTY
}
