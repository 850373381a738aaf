package com.syrino.android.features.live.models

/**
 * The line between the speakers and the viewers in the participants list.
 */
class ParticipantSeparatorItem : ParticipantItem
