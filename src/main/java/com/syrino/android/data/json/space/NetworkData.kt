package com.syrino.android.data.json.space

/**
 * A network (community) as the server sends it.
 */
open class NetworkData : OwnableSpaceData()
