package com.syrino.android.data.constants

/**
 * How a command reacts when the server answers with an error.
 */
enum class ServerErrorPolicy
{
    DEFAULT
}
