package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * How much of a course's table of contents is shown: 0 full, 1 partial, 2 full preview,
 * 3 partial preview.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3)
annotation class TableOfContentsViewingMode
{
    companion object
    {
        fun isFull(@TableOfContentsViewingMode mode: Int): Boolean = mode == 0

        fun isPartial(@TableOfContentsViewingMode mode: Int): Boolean = mode == 1

        fun isPartialPreview(@TableOfContentsViewingMode mode: Int): Boolean = mode == 3

        fun isAnyPartial(@TableOfContentsViewingMode mode: Int): Boolean = mode == 1 || mode == 3

        fun isAnyPreview(@TableOfContentsViewingMode mode: Int): Boolean = mode == 2 || mode == 3
    }
}
