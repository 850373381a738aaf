package com.syrino.android.app.models.spaces.api

/** A space as its About screen shows it. */
interface AboutSpace : OwnableSpace {
    /** Whether the user may invite others to it (OwnableSpace.canInvite, as a property). */
    val canInvite: Boolean
}
