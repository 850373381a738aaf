/*
 * Gives static entry points, marked @JvmStatic, for Java callers, and each one forwards directly
 * to the matching SpaceContext call. Its results are primary and secondary spaces, plus checks for
 * whether a space or space id is in context.
 */
package app.payments.actions

import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.ui.fragments.MBFragment

object PrimarySpaces {
    @JvmStatic
    fun getPrimarySpace(): OwnableSpace {
        return SpaceContext.getPrimarySpace()
    }

    @JvmStatic
    fun getPrimarySpace(fragment: MBFragment?): OwnableSpace {
        return SpaceContext.getPrimarySpace(fragment)
    }

    @JvmStatic
    fun getPrimarySpace(fragment: MBFragment?, flag: Boolean): OwnableSpace {
        return SpaceContext.getPrimarySpace(fragment, flag)
    }

    /** The primary space of [fragment]'s context (MembersNotMentionedPopup's attribution titles). */
    @JvmStatic
    fun forFragment(fragment: MBFragment?): OwnableSpace {
        // Makes the same call as the one-argument getPrimarySpace, so both return the same space
        // for the same fragment.
        return SpaceContext.getPrimarySpace(fragment)
    }

    @JvmStatic
    fun getSecondarySpace(): NonOwnableSpace {
        return SpaceContext.getSecondarySpace()
    }

    @JvmStatic
    fun getSecondarySpace(fragment: MBFragment): NonOwnableSpace {
        // Unlike the SecondarySpaces version, this overload takes a non-null fragment.
        return SpaceContext.getSecondarySpace(fragment)
    }

    @JvmStatic
    fun isSpaceInContext(spaceId: Long): Boolean {
        return SpaceContext.isSpaceInContext(spaceId)
    }

    /**
     * Checks a Space object, while the overload above checks a bare id.
     */
    @JvmStatic
    fun isSpaceInContext(space: Space): Boolean {
        return SpaceContext.isSpaceInContext(space)
    }
}
