/*
 * Turns a space's privacy key into a user-facing MNString built from a string resource.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Who may see and join a space.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("public", "private", "secret", "paid")
annotation class SpacePrivacy
{
    companion object
    {
        // "public" and any unlisted or differently cased key, such as "Private", read as public.
        fun toUserFacingString(@SpacePrivacy privacy: String): MNString = MNString.fromStringRes(when (privacy)
        {
            "private" -> R.string.privacy_private
            "secret" -> R.string.privacy_secret
            "paid" -> R.string.privacy_paid
            else -> R.string.privacy_public
        })
    }
}
