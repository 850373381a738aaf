/*
 * Describes a size that becomes pixels only when a Context is supplied: a fixed pixel value, a
 * dimen resource, a LayoutParams sentinel, or the difference of two other sizes. Instances come
 * only from the companion factories, which set the private fields and the type tag. get reads that
 * tag to choose how to produce an Int. Subtractions can nest, so resolving one resolves both
 * operands against the same Context, and the empty and zero checks also recurse through the
 * operands.
 */
package com.syrino.android.app.models.dimensions

import android.content.Context
import android.view.ViewGroup.LayoutParams
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.getResourceId
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import java.io.Serializable

class MNDimen private constructor() : Serializable {
    // Type
    // 0 is no type set
    // 1 is resolved value only
    // 2 is resource id
    // 3 is WRAP_CONTENT
    // 4 is MATCH_PARENT
    // 5 is subtraction
    private var dimensionType = DimensionType.EMPTY

    /**
     * Pixel value returned as is when the type is RESOLVED; ignored for other types.
     */
    @Dimension
    private var resolvedDimension = 0

    /**
     * Defaults to the 0dp resource, which isEmptyOrZero treats as zero.
     */
    @DimenRes
    private var dimensionResourceId = R.dimen.pixel_0dp

    /**
     * Operands used only by SUBTRACTION; other types leave them as EMPTY.
     */
    private var firstDimension = EMPTY
    private var secondDimension = EMPTY

    @Dimension
    operator fun get(context: Context): Int {
        // Branches on the type tag; an unknown tag gives 0, as EMPTY does. Example:
        // fromSubtraction(fromDimension(48), fromDimension(16)) returns 48 - 16 = 32.
        return when {
            dimensionType == DimensionType.RESOLVED -> resolvedDimension
            dimensionType == DimensionType.DIMENSION_RES_ID -> context.resolveDimen(dimensionResourceId)
            // Returns the negative LayoutParams constant rather than a measured size, so callers
            // doing arithmetic must treat it specially.
            dimensionType == DimensionType.WRAP_CONTENT -> LayoutParams.WRAP_CONTENT
            dimensionType == DimensionType.MATCH_PARENT -> LayoutParams.MATCH_PARENT
            // The result is negative when the second operand resolves larger than the first.
            dimensionType == DimensionType.SUBTRACTION -> firstDimension[context] - secondDimension[context]
            else -> 0
        }
    }

    /**
     * A subtraction is empty only if both operands are empty, and a RESOLVED 0 is not empty.
     */
    val isEmpty: Boolean
        get() = dimensionType == DimensionType.EMPTY || dimensionType == DimensionType.SUBTRACTION && firstDimension.isEmpty &&
                secondDimension.isEmpty
    /**
     * A resource that happens to resolve to 0 pixels is not caught here because this check has no
     * Context. Only the 0dp resource id itself counts as zero.
     */
    val isEmptyOrZero: Boolean
        get() = isEmpty || dimensionType == DimensionType.RESOLVED && resolvedDimension == 0 ||
                dimensionType == DimensionType.DIMENSION_RES_ID && dimensionResourceId == R.dimen.pixel_0dp ||
                dimensionType == DimensionType.SUBTRACTION && firstDimension.isEmptyOrZero && secondDimension.isEmptyOrZero
    val isNotEmpty: Boolean
        get() = !isEmpty
    val isNotEmptyOrZero: Boolean
        get() = !isEmptyOrZero

    /**
     * Resolves against the resolver's view context.
     */
    @Dimension
    operator fun get(contextResolver: ContextResolver): Int {
        return get(contextResolver.viewContext)
    }

    /**
     * Nested subtractions print recursively through each operand's toString.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("MNDimen@${hashCode()} { ")
        builder.append(
            when (dimensionType) {
                DimensionType.EMPTY -> "Empty"
                DimensionType.RESOLVED -> "Resolved: '$resolvedDimension'"
                DimensionType.DIMENSION_RES_ID -> "Dimension Res ID: '${dimensionResourceId.getResourceId()}'"
                DimensionType.WRAP_CONTENT -> "Wrap Content"
                DimensionType.MATCH_PARENT -> "Match Parent"
                DimensionType.SUBTRACTION -> "Subtraction: $firstDimension - $secondDimension"
                else -> "Invalid"
            }
        )
        builder.append(" }")
        return builder.toString()
    }

    /**
     * The values of dimensionType.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class DimensionType {
        /**
         * Values stored in dimensionType; get, isEmpty and toString branch on them.
         */
        companion object {
            const val EMPTY = 0
            const val RESOLVED = 1
            const val DIMENSION_RES_ID = 2
            const val WRAP_CONTENT = 3
            const val MATCH_PARENT = 4
            const val SUBTRACTION = 5
        }
    }

    companion object {
        @JvmField
        val EMPTY = MNDimen().apply { dimensionType = DimensionType.EMPTY }

        /**
         * A RESOLVED 0, so it is not isEmpty but is isEmptyOrZero.
         */
        @JvmField
        val ZERO = fromDimension(0)

        @JvmField
        val WRAP_CONTENT = MNDimen().apply { dimensionType = DimensionType.WRAP_CONTENT }

        @JvmField
        val MATCH_PARENT = MNDimen().apply { dimensionType = DimensionType.MATCH_PARENT }

        @JvmStatic
        fun fromDimension(@Dimension resolvedDimension: Int): MNDimen {
            return MNDimen().apply {
                this.resolvedDimension = resolvedDimension
                dimensionType = DimensionType.RESOLVED
            }
        }

        /**
         * Stores only the id, so the resource is looked up again on every get.
         */
        @JvmStatic
        fun fromDimensionRes(@DimenRes dimensionResourceId: Int): MNDimen {
            return MNDimen().apply {
                this.dimensionResourceId = dimensionResourceId
                dimensionType = DimensionType.DIMENSION_RES_ID
            }
        }

        @JvmStatic
        fun fromSubtraction(first: MNDimen, second: MNDimen): MNDimen {
            return MNDimen().apply {
                // WRAP_CONTENT and MATCH_PARENT are sentinels, not sizes, so they are rejected in
                // debug builds with IllegalArgumentException. Otherwise they are replaced by ZERO.
                // Example: MATCH_PARENT minus a resolved 16 gives 0 - 16 = -16.
                val firstIsWrapOrMatch = first.dimensionType.isEqualAny(DimensionType.WRAP_CONTENT, DimensionType.MATCH_PARENT)
                val secondIsWrapOrMatch = second.dimensionType.isEqualAny(DimensionType.WRAP_CONTENT, DimensionType.MATCH_PARENT)
                if (Config.isDebug()) {
                    require(!(firstIsWrapOrMatch || secondIsWrapOrMatch)) { "Can't use WRAP_CONTENT or MATCH_PARENT" + " in MNDimen subtraction" }
                }
                firstDimension = if (firstIsWrapOrMatch) ZERO else first
                secondDimension = if (secondIsWrapOrMatch) ZERO else second
                dimensionType = DimensionType.SUBTRACTION
            }
        }
    }
}
