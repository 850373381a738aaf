package com.syrino.android.features.profile.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel

/**
 * The profile editor's button that changes the cover photo.
 */
class CoverButtonComponent : LegacyButtonComponent(
    LegacyButtonModel()
        .setTitle(MNString.fromStringRes(R.string.change_cover_photo))
        .setStyle(202)
)
