package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * How a resized image fills its box.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(ImageFitType.FIT_CROP, ImageFitType.FIT_CLIP)
annotation class ImageFitType
{
    companion object
    {
        const val FIT_CROP = "crop"
        const val FIT_CLIP = "clip"
    }
}
