@file:JvmName("JsonUtil")

package com.syrino.android.data.json

import com.google.gson.Gson
import com.google.gson.JsonParseException

private val gson = Gson()

/**
 * Parses this JSON text into the given data class; null when it does not parse.
 */
fun <T : JsonData> String.deserializeInto(type: Class<T>): T? =
    try
    {
        gson.fromJson(this, type)
    }
    catch (e: JsonParseException)
    {
        null
    }

/**
 * Runs the block with this data when it is present and not empty.
 */
fun <T : JsonData> T?.doIfValid(block: T.() -> Unit)
{
    if (this != null && !isEmpty())
    {
        block()
    }
}
