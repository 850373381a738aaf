/*
 * Wraps a thin person record as a mention, and takes its id, name and avatar straight from that
 * record. The mention is parcelled by writing the record with writeSerializable and reading it
 * back in CREATOR, so those two must stay in step.
 */
package com.syrino.android.data.models

import android.os.Parcel
import android.os.Parcelable
import com.linkedin.android.spyglass.mentions.Mentionable
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable

/**
 * A member offered or inserted as an @-mention. As a Mentionable, the mentions text field shows
 * it by the member's full name and deletes it whole.
 */
class MemberMention(val member: PersonThinData) : Serializable, Mentionable
{
    val id: Long
        get() = member.id

    val fullName: String
        get() = member.fullName

    val avatarUrl: String
        get() = member.avatarUrl

    // NONE shows no text; every other mode shows the full name.
    override fun getTextForDisplayMode(mode: Mentionable.MentionDisplayMode): String = when (mode)
    {
        Mentionable.MentionDisplayMode.NONE -> ""
        else -> fullName
    }

    override fun getDeleteStyle(): Mentionable.MentionDeleteStyle = Mentionable.MentionDeleteStyle.FULL_DELETE

    // The suggestion id is the member's Long id narrowed to Int.
    override fun getSuggestibleId(): Int = id.toInt()

    override fun getSuggestiblePrimaryText(): String = fullName

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeSerializable(member)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberMention>
        {
            // Reads back the one value that writeToParcel wrote; the cast expects that value to be
            // a PersonThinData.
            override fun createFromParcel(source: Parcel): MemberMention =
                MemberMention(source.readSerializable() as PersonThinData)

            override fun newArray(size: Int): Array<MemberMention?> = arrayOfNulls(size)
        }
    }
}
