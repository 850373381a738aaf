package com.syrino.android.app.models.spaces.api

/** A space's privacy, as the server names it. */
object Privacy {
    const val PUBLIC = "public"
    const val PRIVATE = "private"
    const val SECRET = "secret"
}
