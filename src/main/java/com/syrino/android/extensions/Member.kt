/*
 * Picks the attribution title for a member: host and moderator roles get the space's silo name for
 * that role, while other members get their segment title when segments apply, else the contributor
 * silo name.
 */
package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData

fun MemberData.getAttributionTitle(
    spaceContext: OwnableSpace = Network.current(),
): MNString =
    when {
        // Hosts and moderators take this branch even when they also have a segment.
        role == "host" || role == "moderator" -> getRoleSiloName(spaceContext)
        hasSegment() -> MNString.fromString(segment.title)
        else -> getRoleSiloName(spaceContext)
    }

fun MemberData.getRoleSiloName(
    spaceContext: OwnableSpace,
): MNString =
    when (role) {
        "host" -> MNString.fromString(spaceContext.hostSiloName)
        "moderator" -> MNString.fromString(spaceContext.moderatorSiloName)
        else -> MNString.fromString(spaceContext.contributorSiloName)
    }

/**
 * The feature flag is read from Network.current(), not from the spaceContext passed to
 * getAttributionTitle.
 */
fun MemberData.hasSegment(): Boolean =
    Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS) && !segment.title.isBlank()
