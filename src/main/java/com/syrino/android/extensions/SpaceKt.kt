package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space

/** True when this space is the network the session is in now; false for null and other spaces. */
fun Space?.isCurrentNetwork(): Boolean = this != null && Network.isCurrent(id)

/** True when this space is a flex space with the course feature on. */
fun Space.hasCourse(): Boolean = (this as? FlexSpace)?.hasCourse == true

/** This space as a flex space, or null when it is another kind (or null). */
fun Space?.asFlexSpace(): FlexSpace? = this as? FlexSpace
