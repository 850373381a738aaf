/*
 * Forwards both getSecondarySpace overloads to DualSpaceContext, whereas
 * PrimarySpaces.getSecondarySpace reads SpaceContext; the fragment may be null here.
 */
package app.payments.actions

import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.navigation.DualSpaceContext
import com.syrino.android.ui.fragments.MBFragment

object SecondarySpaces {
    @JvmStatic
    fun getSecondarySpace(): NonOwnableSpace {
        return DualSpaceContext.getSecondarySpace()
    }

    @JvmStatic
    fun getSecondarySpace(fragment: MBFragment?): NonOwnableSpace {
        return DualSpaceContext.getSecondarySpace(fragment)
    }
}
