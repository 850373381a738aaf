/*
 * Marker subtype of Space adding no members, with a placeholder instance.
 */
package com.syrino.android.app.models.spaces.api

interface NonOwnableSpace : Space {
    /**
     * Forwards every Space member to Space.EMPTY.
     */
    object EMPTY : NonOwnableSpace, Space by Space.EMPTY
}
