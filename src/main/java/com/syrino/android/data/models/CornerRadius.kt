/*
 * Holds four corner radii as MNDimen values, each built either from a raw dimension or from a
 * dimension resource. It turns them into a Material ShapeAppearanceModel or MaterialShapeDrawable
 * with rounded corners. The constructor is private, so instances come only from the companion
 * factories. Each factory feeds allDistinct or allDistinctRes in clockwise order: top-left,
 * top-right, bottom-right, bottom-left. Values are read through MNDimen.get(context) when a build
 * method runs, using either a Context or a ContextResolver's viewContext.
 */
package com.syrino.android.data.models

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.contexts.ContextResolver

@Suppress("RedundantVisibilityModifier")
public class CornerRadius private constructor(
    public val topLeft: MNDimen = MNDimen.ZERO,
    public val topRight: MNDimen = MNDimen.ZERO,
    public val bottomRight: MNDimen = MNDimen.ZERO,
    public val bottomLeft: MNDimen = MNDimen.ZERO)
{
    /**
     * Starts from a default model and makes all four corners ROUNDED, converting each resolved Int
     * to Float. A new model is built on every call.
     */
    public fun buildShapeAppearanceModel(context: Context): ShapeAppearanceModel
    {
        return ShapeAppearanceModel()
            .toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, topLeft.get(context).toFloat())
            .setTopRightCorner(CornerFamily.ROUNDED, topRight.get(context).toFloat())
            .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight.get(context).toFloat())
            .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft.get(context).toFloat())
            .build()
    }

    /**
     * Delegates with the resolver's viewContext, so dimensions resolve against that context's
     * resources.
     */
    public fun buildShapeAppearanceModel(contextResolver: ContextResolver): ShapeAppearanceModel
    {
        return buildShapeAppearanceModel(contextResolver.viewContext)
    }

    /**
     * Wraps a freshly built shape model in a new drawable on each call, so drawables are never
     * shared between callers.
     */
    public fun buildShapeDrawable(context: Context): MaterialShapeDrawable
    {
        return MaterialShapeDrawable(buildShapeAppearanceModel(context))
    }

    public fun buildShapeDrawable(contextResolver: ContextResolver): MaterialShapeDrawable
    {
        return buildShapeDrawable(contextResolver.viewContext)
    }

    override fun toString(): String
    {
        return "Corner Radius { TopLeft: $topLeft, TopRight: $topRight, BottomRight $bottomRight, BottomLeft $bottomLeft }"
    }

    public companion object
    {
        // Takes raw dimension values, not resource ids; passing resource ids here, or values to
        // allDistinctRes, gives wrong radii.
        public fun allDistinct(
            @Dimension topLeft: Int,
            @Dimension topRight: Int,
            @Dimension bottomRight: Int,
            @Dimension bottomLeft: Int
        ): CornerRadius
        {
            return CornerRadius(
                topLeft = MNDimen.fromDimension(topLeft),
                topRight = MNDimen.fromDimension(topRight),
                bottomRight = MNDimen.fromDimension(bottomRight),
                bottomLeft = MNDimen.fromDimension(bottomLeft)
            )
        }

        // Every argument must be a resource id, which is why the Res presets below pass
        // R.dimen.pixel_0dp for square corners instead of 0.
        public fun allDistinctRes(
            @DimenRes topLeft: Int,
            @DimenRes topRight: Int,
            @DimenRes bottomRight: Int,
            @DimenRes bottomLeft: Int
        ): CornerRadius
        {
            return CornerRadius(
                topLeft = MNDimen.fromDimensionRes(topLeft),
                topRight = MNDimen.fromDimensionRes(topRight),
                bottomRight = MNDimen.fromDimensionRes(bottomRight),
                bottomLeft = MNDimen.fromDimensionRes(bottomLeft)
            )
        }

        // bottomOnly(8) gives (0, 0, 8, 8), rounding only bottom-right and bottom-left.
        public fun bottomOnly(@Dimension radius: Int): CornerRadius
        {
            return allDistinct(0, 0, radius, radius)
        }

        public fun bottomOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius
        {
            return allDistinctRes(R.dimen.pixel_0dp, R.dimen.pixel_0dp, radiusResourceID, radiusResourceID)
        }

        // All four corners are MNDimen.ZERO, giving a fully square shape.
        public fun empty(): CornerRadius
        {
            return CornerRadius()
        }

        // leftOnly(8) gives (8, 0, 0, 8), rounding top-left and bottom-left.
        public fun leftOnly(@Dimension radius: Int): CornerRadius
        {
            return allDistinct(radius, 0, 0, radius)
        }

        public fun leftOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius
        {
            return allDistinctRes(radiusResourceID, R.dimen.pixel_0dp, R.dimen.pixel_0dp, radiusResourceID)
        }

        // rightOnly(8) gives (0, 8, 8, 0), rounding top-right and bottom-right.
        public fun rightOnly(@Dimension radius: Int): CornerRadius
        {
            return allDistinct(0, radius, radius, 0)
        }

        public fun rightOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius
        {
            return allDistinctRes(R.dimen.pixel_0dp, radiusResourceID, radiusResourceID, R.dimen.pixel_0dp)
        }

        // single(8) gives the same radius, 8, on all four corners.
        public fun single(@Dimension radius: Int): CornerRadius
        {
            return allDistinct(radius, radius, radius, radius)
        }

        public fun singleRes(@DimenRes radiusResourceID: Int): CornerRadius
        {
            return allDistinctRes(radiusResourceID, radiusResourceID, radiusResourceID, radiusResourceID)
        }

        // topOnly(8) gives (8, 8, 0, 0), rounding top-left and top-right.
        public fun topOnly(@Dimension radius: Int): CornerRadius
        {
            return allDistinct(radius, radius, 0, 0)
        }

        /**
         * Same as [topOnlyRes]: rounds the top corners with the given dimension resource.
         */
        public fun topOnlyDp(@DimenRes radiusResourceId: Int): CornerRadius
        {
            return allDistinctRes(radiusResourceId, radiusResourceId, R.dimen.pixel_0dp, R.dimen.pixel_0dp)
        }

        public fun topOnlyRes(@DimenRes radiusResourceID: Int): CornerRadius
        {
            return allDistinctRes(radiusResourceID, radiusResourceID, R.dimen.pixel_0dp, R.dimen.pixel_0dp)
        }
    }
}
