package com.syrino.android.data.contracts

/**
 * A model that lives as long as the user's session and is told when it starts and ends.
 */
interface SessionModel
{
    fun onSessionInitialize()

    fun onSessionShutdown()

    fun onSessionTerminate()
}
