package com.syrino.android.features.live.models

import java.io.Serializable

/**
 * A row of a live space's participants list: a participant's avatar, a section header or a
 * separator.
 */
interface ParticipantItem : Serializable
