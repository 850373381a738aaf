/*
 * Carries one address-book contact to send as an invite, and because it is Serializable it can
 * also go through Java serialization.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * A contact from the device's address book, to invite.
 */
class ContactBody : java.io.Serializable
{
    @SerializedName("name")
    var name: String = ""

    @SerializedName("email")
    var email: String? = null

    @SerializedName("phone")
    var phone: String = ""

    @SerializedName("photo_thumbnail_uri")
    var photoThumbnailUri: String = ""

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(name: String, email: String?, phone: String? = null, photoThumbnailUri: String = ""): ContactBody =
            ContactBody().apply {
                this.name = name
                this.email = email
                // A null phone becomes an empty string, while a null email is kept as null.
                this.phone = phone ?: ""
                this.photoThumbnailUri = photoThumbnailUri
            }
    }
}
