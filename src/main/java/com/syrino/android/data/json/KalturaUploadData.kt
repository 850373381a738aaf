package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The video host's answer to an upload.
 */
class KalturaUploadData : JsonData()
{
    @SerializedName("upload_id")
    var uploadId: String = ""

    @SerializedName("status")
    var status: String = ""

    override fun isEmpty(): Boolean = uploadId.isBlank()
}
