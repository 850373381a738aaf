package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * The types of space; networks and flex spaces are the ones members own a membership of.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("Network", "FlexSpace", "LiveSpace")
annotation class SpaceType
{
    companion object
    {
        fun isOwnableType(type: String?): Boolean = type == "Network" || type == "FlexSpace"
    }
}
