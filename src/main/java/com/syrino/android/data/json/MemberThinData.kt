package com.syrino.android.data.json

/**
 * A member as the profile screen first loads them.
 */
open class MemberThinData : PersonThinData()
