/*
 * Marks a header row in the participants list, and its Type gives the header's display text.
 */
package com.syrino.android.features.live.models

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

class ParticipantSectionItem : ParticipantItem {
    var role = Type.VIEWERS

    enum class Type(val value: MNString) {
        VIEWERS(MNString.fromStringRes(R.string.viewers)),
        SPEAKER(MNString.fromStringRes(R.string.speaker)),
    }
}
