/*
 * Keeps only cheers made by the current user, per isCurrentUserCheer.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.data.json.CheerData

object CurrentUserCheerFilter : (CheerData) -> Boolean
{
    override fun invoke(cheerData: CheerData): Boolean = cheerData.isCurrentUserCheer
}
