/*
 * Wraps a post's data so it can be serialized, and reads the id and the embedded-link check
 * straight from it.
 */
package com.syrino.android.data.models

import com.syrino.android.data.json.PostData
import java.io.Serializable

/**
 * A post as discovery shows it.
 */
class Post(@JvmField val postData: PostData) : Serializable
{
    val id: Long
        get() = postData.id

    fun hasEmbeddedLink(): Boolean = postData.embeddedLink.isNotEmpty()
}
