package com.syrino.android.data.models

import com.syrino.android.data.json.MemberData
import java.io.Serializable

/**
 * Members handed to a members list screen, which shows them without fetching.
 */
class MemberList(@JvmField val members: List<MemberData>) : Serializable
