/*
 * Event wrapping an OwnableSpace; its equality and hashCode follow that object's own.
 */
package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.spaces.api.OwnableSpace

data class OwnableSpaceFeaturesReorganizedEvent(val space : OwnableSpace)
    : FlexSpaceEvent
