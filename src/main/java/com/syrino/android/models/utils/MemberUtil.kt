/*
 * Builds display names from a member's name fields; each method returns an empty string for a null
 * member.
 */
package com.syrino.android.models.utils

import com.syrino.android.data.json.PersonThinData

/** A member's names, falling back from the full name to first and last. */
object MemberUtil {
    @JvmStatic
    fun getFullName(member: PersonThinData?): String {
        member ?: return ""
        // A blank full name with first "Ann" and last "" gives "Ann".
        return member.fullName.ifBlank { listOf(member.firstName, member.lastName).filter { it.isNotBlank() }.joinToString(" ") }
    }

    @JvmStatic
    fun getFirstName(member: PersonThinData?): String = member?.firstName?.ifBlank { getFullName(member).substringBefore(' ') }.orEmpty()

    /**
     * A full name with no space, say "Ann", gives an empty last name.
     */
    @JvmStatic
    fun getLastName(member: PersonThinData?): String = member?.lastName?.ifBlank { getFullName(member).substringAfter(' ', "") }.orEmpty()
}
